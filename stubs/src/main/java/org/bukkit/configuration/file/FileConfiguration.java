// Stand-in for Bukkit's FileConfiguration: a root section read from and saved to a file.
package org.bukkit.configuration.file;

import java.io.*;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public abstract void save(File file) throws IOException;
}
