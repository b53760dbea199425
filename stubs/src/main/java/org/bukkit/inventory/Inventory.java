// Stand-in for Bukkit's Inventory: numbered slots under a title.
package org.bukkit.inventory;

public interface Inventory {

    String getName();

    int getSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);
}
