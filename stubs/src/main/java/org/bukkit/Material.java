// Stand-in for Bukkit's Material (not the real Bukkit API): the item types that GX_Reports uses.
package org.bukkit;

public enum Material {
    AIR,
    SKULL_ITEM
}
