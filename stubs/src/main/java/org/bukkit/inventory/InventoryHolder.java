// Stand-in for Bukkit's InventoryHolder (not the real Bukkit API).
package org.bukkit.inventory;

public interface InventoryHolder {
}
