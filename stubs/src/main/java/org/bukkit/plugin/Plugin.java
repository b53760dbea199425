// Stand-in for Bukkit's Plugin: a loaded plug-in, known by the name in its plugin.yml.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
