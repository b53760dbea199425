/*
 * Reloads config.yml and the reports file when the sender holds the node at permissions.reload,
 * then sends reload_message. Otherwise it sends no_permission with %permission% replaced by that
 * node.
 */
package com.jalderix.gxreportes.Commands;

import com.jalderix.gxreportes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class GXReportsCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("gxreports")) {
            if (sender.hasPermission(Main.plugin.getConfig().getString("permissions.reload"))) {
                // The config is reloaded first so that the confirmation lines below come from the
                // freshly read file.
                Main.plugin.reloadConfig();
                // Re-reads reports.yml from disk, replacing the in-memory copy.
                Main.plugin.reloadReports();
                for (String s: Main.plugin.getConfig().getStringList("reload_message")) {
                    sender.sendMessage(s.replace("&", "§"));
                }
                return false;
            } else {
                for (String s: Main.plugin.getConfig().getStringList("no_permission")) {
                    String message = s.replace("%permission%", Main.plugin.getConfig().getString("permissions.reload"));
                    sender.sendMessage(message.replace("&", "§"));
                }
                return false;
            }
        }
        return false;
    }
}
