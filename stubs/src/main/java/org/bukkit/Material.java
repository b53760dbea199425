// Stand-in for Bukkit's Material: the item types that GX_Reports uses.
package org.bukkit;

public enum Material {
    AIR,
    SKULL_ITEM
}
