// Stand-in for Bukkit's EventPriority (not the real Bukkit API): handlers of a lower priority run first.
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGH
}
