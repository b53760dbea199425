// Stand-in for Bukkit's Event (not the real Bukkit API): what the PluginManager hands to the @EventHandler methods.
package org.bukkit.event;

public abstract class Event {
}
