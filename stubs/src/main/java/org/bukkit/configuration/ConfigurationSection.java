// Stand-in for Bukkit's ConfigurationSection: values under dotted paths such as "reports.Bob".
package org.bukkit.configuration;

import java.util.*;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    String getString(String path);

    List<String> getStringList(String path);

    boolean getBoolean(String path);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);
}
