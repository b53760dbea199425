// Stand-in for Bukkit's Player (not the real Bukkit API): the members that GX_Reports calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends CommandSender, OfflinePlayer {

    @Override
    String getName();

    Location getLocation();

    boolean teleport(Location location);

    void chat(String message);

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    void updateInventory();

    Spigot spigot();

    interface Spigot {

        void sendMessage(BaseComponent component);
    }
}
