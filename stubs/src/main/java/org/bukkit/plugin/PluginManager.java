// Stand-in for Bukkit's PluginManager: the loaded plug-ins and their event handlers.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface PluginManager {

    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
