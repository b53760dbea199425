/*
 * Handles the delreport command. A sender holding the configured delreport permission names an
 * online player, and if that player has an entry under reports in the reports file, the whole
 * entry is removed, which covers every reporter's reason at once. Each outcome sends the lines of
 * a configured message list, with placeholders filled and & turned into § colour codes.
 */
package com.jalderix.gxreportes.Commands;

import com.jalderix.gxreportes.Main;
import com.jalderix.gxreportes.Managers.ConfigsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DelreportCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("delreport")) {
            // The permission node is read from config on every call, so a config reload changes it
            // without re-registering the command.
            if (sender.hasPermission(Main.plugin.getConfig().getString("permissions.delreport"))) {
                if (args.length >= 1) {
                    // The target must be online. An offline name resolves to null and goes to
                    // player_not_online, so reports kept for a player who has left cannot be
                    // removed through this command.
                    Player jg = Bukkit.getPlayer(args[0]);
                    if (jg != null) {
                        if (Main.plugin.getReports().getString("reports." + jg.getName()) != null) {
                            // The confirmation is sent before the removal, and %player% takes the
                            // resolved name rather than the typed argument.
                            for (String s: Main.plugin.getConfig().getStringList("delreport.report_deleted")) {
                                String message = s.replace("%player%", jg.getName());
                                sender.sendMessage(message.replace("&", "§"));
                            }
                            // Setting the path to null removes the player's node together with all
                            // its nested reporter entries.
                            Main.plugin.getReports().set("reports." + jg.getName(), null);
                            ConfigsManager.reloadReports();
                            return false;
                        } else {
                            for (String s: Main.plugin.getConfig().getStringList("player_not_reported")) {
                                String message = s.replace("%player%", jg.getName());
                                sender.sendMessage(message.replace("&", "§"));
                            }
                            return false;
                        }
                    } else {
                        for (String s: Main.plugin.getConfig().getStringList("player_not_online")) {
                            String message = s.replace("%player%", args[0]);
                            sender.sendMessage(message.replace("&", "§"));
                        }
                        return false;
                    }
                } else {
                    for (String s: Main.plugin.getConfig().getStringList("delreport.command_wrong")) {
                        sender.sendMessage(s.replace("&", "§"));
                    }
                    return false;
                }
            } else {
                for (String s: Main.plugin.getConfig().getStringList("no_permission")) {
                    String message = s.replace("%permission%", Main.plugin.getConfig().getString("permissions.delreport"));
                    sender.sendMessage(message.replace("&", "§"));
                }
                return false;
            }
        }
        return false;
    }
}
