/*
 * Shows the report list to a player holding the configured reportlist permission, as a 54-slot
 * chest titled Reports. The chest holds one player head per reported player who is currently
 * online, and each head's lore counts and lists every reporter's reason from the reports file.
 * When there are no reports, or none of the reported players is online, no_reports is sent
 * instead. Calls with any argument are passed to a new Commands instance with the arguments
 * unchanged.
 */
package com.jalderix.gxreportes.Commands;

import com.jalderix.gxreportes.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class ReportsCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(Main.plugin.getConfig().getString("only_players").replace("&", "§"));
            return true;
        }
        Player p = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("reports")) {
            if (args.length == 0) {
                if (p.hasPermission(Main.plugin.getConfig().getString("permissions.reportlist"))) {
                    // Two empty cases send the same no_reports text: the reports node is missing,
                    // or it exists with no keys beneath it.
                    if (Main.plugin.getReports().getString("reports") == null) {
                        String s = Main.plugin.getConfig().getString("reports.no_reports");
                        p.sendMessage(s.replace("&", "§"));
                    } else {
                        if (Main.plugin.getReports().getConfigurationSection("reports").getKeys(true).isEmpty()) {
                            String s = Main.plugin.getConfig().getString("reports.no_reports");
                            p.sendMessage(s.replace("&", "§"));
                            return true;
                        } else {
                            boolean players = false;
                            // Only online reported players get a head, so this first checks
                            // whether any top-level report key matches an online player's name. If
                            // none does, the chest would be empty, and no_reports is sent instead.
                            for (Player allp: Bukkit.getServer().getOnlinePlayers()) {
                                for (String s: Main.plugin.getReports().getConfigurationSection("reports").getKeys(false)) {
                                    // equals is case-sensitive, so a stored name must match the
                                    // online name exactly.
                                    if (allp.getName().equals(s)) {
                                        players = true;
                                    }
                                }
                            }
                            if (players) {
                                Integer slot = 0;
                                // A null holder means the inventory belongs to no block or entity.
                                // Its 54 slots are six rows, indexed 0 to 53.
                                Inventory inv = Bukkit.createInventory(null, 54, "Reports");
                                // The inventory is opened before it is filled. Items set later on
                                // this same object still appear in the open view.
                                p.openInventory(inv);
                                for (String s: Main.plugin.getReports().getConfigurationSection("reports").getKeys(false)) {
                                    // Offline reported players are skipped and use no slot. With
                                    // reported names A, B and C and only A and C online, A goes in
                                    // slot 0 and C in slot 1.
                                    Player jg = Bukkit.getPlayer(s);
                                    if (jg != null) {
                                        // SKULL_ITEM with data value 3 is the player-head variant,
                                        // and setOwner makes it show that player's skin.
                                        ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                                        SkullMeta meta = (SkullMeta) item.getItemMeta();
                                        meta.setOwner(s);
                                        String nameD = Main.plugin.getConfig().getString("reports.gui_name").replace("%player%", s);
                                        meta.setDisplayName(nameD.replace("&", "§"));
                                        ArrayList<String> lore = new ArrayList<>();
                                        // i counts the reporter keys under reports.<name>.reports
                                        // and fills %number% in every gui_lore line.
                                        Integer i = 0;
                                        for (String reporter: Main.plugin.getReports().getConfigurationSection("reports." + s + ".reports").getKeys(false)) {
                                        i = i + 1;
                                        }
                                        for (String s1: Main.plugin.getConfig().getStringList("reports.gui_lore")) {
                                            String r1 = s1.replace("%player%", s);
                                            String r = r1.replace("%number%", i.toString());
                                            lore.add(r.replace("&", "§"));
                                        }
                                        // After the summary lines, each reporter adds the
                                        // report_reason lines, with %player% as the reporter's
                                        // name and %reason% as the stored reason.
                                        for (String se: Main.plugin.getReports().getConfigurationSection("reports." + s + ".reports").getKeys(false)) {
                                            for (String see: Main.plugin.getConfig().getStringList("reports.report_reason")) {
                                                String messaget = see.replace("%player%", se);
                                                String message = messaget.replace("%reason%", Main.plugin.getReports().getString("reports." + s + ".reports." + se + ".reason"));
                                                lore.add(message.replace("&", "§"));
                                            }
                                        }
                                        meta.setLore(lore);
                                        item.setItemMeta(meta);
                                        inv.setItem(slot, item);
                                        // Slot 53 is the last slot, so the method returns after
                                        // filling it and any further reported players are not
                                        // shown.
                                        if (slot >= 53) {
                                            return false;
                                        }
                                        slot++;
                                    }
                                }
                                return false;
                            } else {
                                String s = Main.plugin.getConfig().getString("reports.no_reports");
                                p.sendMessage(s.replace("&", "§"));
                                return false;
                            }
                        }
                    }
                } else {
                    for (String s: Main.plugin.getConfig().getStringList("no_permission")) {
                        String message = s.replace("%permission%", Main.plugin.getConfig().getString("permissions.reportlist"));
                        p.sendMessage(message.replace("&", "§"));
                    }
                }
                return false;
            }
            // Any argument sends the call to Commands with the same sender, command, label and
            // arguments, and its result is returned.
            return new Commands().onCommand(sender, cmd, label, args);
        }
        return false;
    }
}
