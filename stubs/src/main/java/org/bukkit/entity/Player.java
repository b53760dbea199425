// Stand-in for Bukkit's Player: the members that GX_Reports calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

public interface Player extends CommandSender, OfflinePlayer {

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
