// Stand-in for Bukkit's Listener (not the real Bukkit API): a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
