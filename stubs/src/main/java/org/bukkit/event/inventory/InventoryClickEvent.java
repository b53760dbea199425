// Stand-in for Bukkit's InventoryClickEvent: a left or right click on a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final Player whoClicked;
    private final int slot;
    private final boolean rightClick;

    public InventoryClickEvent(InventoryView view, Player whoClicked, int slot, boolean rightClick) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        // This always reads the top inventory, whereas Bukkit reads whichever inventory was
        // clicked.
        return view.getTopInventory().getItem(slot);
    }

    public int getSlot() {
        return slot;
    }

    public boolean isLeftClick() {
        return !rightClick;
    }

    public boolean isRightClick() {
        return rightClick;
    }

    // The stand-in moves no item on a click, so there is nothing to cancel.
    public void setCancelled(boolean cancelled) {
    }
}
