// Stand-in for a player on the Bukkit server (not the real server): what the player receives is printed on the
// stand-in server's console as "[Name] message".
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private Location location;
    private InventoryView openInventory;

    public StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    // Ops have every permission, other players none.
    @Override
    public boolean hasPermission(String permission) {
        return server.isOp(name);
    }

    // A clickable component is printed as its text followed by the command that a click runs.
    @Override
    public Spigot spigot() {
        return component -> sendMessage(component.toPlainText()
                + (component.getClickEvent() == null ? "" : " [" + component.getClickEvent().getValue() + "]"));
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        server.print(name + " now stands at " + location);
        return true;
    }

    // A line that begins with "/" runs that command as this player.
    @Override
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.dispatchCommand(this, message.substring(1));
        } else {
            server.print("<" + name + "> " + message);
        }
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        return openInventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    @Override
    public void updateInventory() {
        // the stand-in has no client to send the inventory to
    }
}
