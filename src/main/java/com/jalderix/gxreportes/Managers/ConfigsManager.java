/*
 * Static helpers that save and re-read the config and reports files, and add missing permission
 * nodes. loadNewConfig checks three keys under "permissions". Each absent key gets its default
 * node, is saved and reloaded at once, and is reported on the console. Keys that already have a
 * value are left alone.
 */
package com.jalderix.gxreportes.Managers;

import com.jalderix.gxreportes.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public class ConfigsManager {

    public static void reloadConfig() {
        // Saving before reloadConfig keeps in-memory edits, because reloading re-reads config.yml
        // from disk.
        Main.plugin.saveConfig();
        Main.plugin.reloadConfig();
    }

    public static void reloadReports() {
        Main.plugin.saveReports();
        Main.plugin.reloadReports();
    }

    public static void loadNewConfig() {
        ConsoleCommandSender c = Bukkit.getServer().getConsoleSender();

        // Only a null value counts as missing: a config without this key gets gxreports.delreport.
        if (Main.plugin.getConfig().getString("permissions.delreport") == null) {

            Main.plugin.getConfig().set("permissions.delreport", "gxreports.delreport");
            Main.plugin.saveConfig();
            Main.plugin.reloadConfig();

            c.sendMessage("§6[GX_Reports] " + "§aLoaded a update in config.yml: §fPERMISSIONS.DELREPORT");
        }

        if (Main.plugin.getConfig().getString("permissions.reportlist") == null) {

            Main.plugin.getConfig().set("permissions.reportlist", "gxreports.reportlist");
            Main.plugin.saveConfig();
            Main.plugin.reloadConfig();

            c.sendMessage("§6[GX_Reports] " + "§aLoaded a update in config.yml: §fPERMISSIONS.REPORTLIST");
        }

        if (Main.plugin.getConfig().getString("permissions.reload") == null) {

            Main.plugin.getConfig().set("permissions.reload", "gxreports.reload");
            Main.plugin.saveConfig();
            Main.plugin.reloadConfig();

            c.sendMessage("§6[GX_Reports] " + "§aLoaded a update in config.yml: §fPERMISSIONS.RELOAD");
        }

    }
}
