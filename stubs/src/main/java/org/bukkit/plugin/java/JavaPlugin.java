// Stand-in for Bukkit's JavaPlugin: a plug-in's data folder, its jar's resources and its config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private URL descriptor;
    private File dataFolder;
    private FileConfiguration config;

    // Called by the stand-in server, in place of Bukkit's plug-in loader.
    public final void init(Server server, String name, URL descriptor, File dataFolder) {
        this.server = server;
        this.name = name;
        this.descriptor = descriptor;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        // Returns any plug-in's command of that name; Bukkit's getCommand gives null for a command
        // owned by another plug-in.
        return server.getPluginCommand(name);
    }

    // A resource of the plug-in's own jar: the one beside its plugin.yml.
    private InputStream getResource(String path) throws IOException {
        // A missing resource throws here; Bukkit's public getResource returns null instead.
        return new URL(descriptor, path).openStream();
    }

    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        // An existing file is skipped silently here; Bukkit logs a warning in this case.
        if (file.exists() && !replace) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = getResource(path)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be saved", e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (Reader defaults = new InputStreamReader(getResource("config.yml"), StandardCharsets.UTF_8)) {
            config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
        } catch (IOException e) {
            // the jar has no config.yml: no defaults
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            server.getConsoleSender().sendMessage("Could not save config.yml of " + name + ": " + e);
        }
    }
}
