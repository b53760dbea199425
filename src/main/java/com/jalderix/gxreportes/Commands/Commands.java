/*
 * Runs the report, reports and delreport player commands for a report system. Reports live in the
 * store returned by plugin.getReports(), nested as reports.<reported name>.reports.<reporter
 * name>.reason, so each reporter holds one entry per target. Every chat text is read from the
 * plugin config, and its & markers are replaced with § before sending. report writes entries and
 * stamps the reporter in the plugin's shared cooldowns map; reports lists reported players or
 * shows one player's reasons; delreport removes a player's whole entry. Clickable lines chain
 * these: list rows run /reports <name>, and the detail view offers /delreport and /tp buttons.
 */
package com.jalderix.gxreportes.Commands;

import com.jalderix.gxreportes.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One executor dispatches on cmd.getName() through three separate if blocks; the names differ, so
 * at most one block matches per call.
 */
public class Commands implements CommandExecutor {

    /**
     * The lookup runs once, when the class is initialised, so a plugin named GX_Reports must
     * already be known to the plugin manager by then. Every branch below reads its messages and
     * the shared permission node through this reference.
     */
    private static Main plugin = (Main) Bukkit.getServer().getPluginManager().getPlugin("GX_Reports");

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders get the only_players text before any
        // command-specific check, because every branch below needs a Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfig().getString("only_players").replace("&", "§"));
            return true;
        }
        Player p = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("delreport")) {
            // The same config "permission" node gates delreport, the reports list, the detail view
            // and reload, and it is also who receives new-report alerts.
            if (p.hasPermission(plugin.getConfig().getString("permission"))) {
                if (args.length >= 1) {
                    // Only online players resolve here, so this command cannot clear the entry of
                    // a player who is offline.
                    Player jg = Bukkit.getPlayer(args[0]);
                    if (jg != null){
                        // getString on the section path returns non-null when any entry exists
                        // under that name, which serves as the "has been reported" test.
                        if (plugin.getReports().getString("reports." + jg.getName()) != null) {
                            // The confirmation goes out before the entry is removed, using the
                            // name as the server reports it rather than as typed.
                            for (String s : plugin.getConfig().getStringList("delreport.report_deleted")) {
                                String message = s.replace("%player%", jg.getName());
                                p.sendMessage(message.replace("&", "§"));
                            }
                            // Setting the top-level name to null drops the whole subtree, so every
                            // reporter's reason for that player goes at once.
                            plugin.getReports().set("reports." + jg.getName(), null);
                            // Saving before reloading writes the removal to disk; the reload then
                            // rereads that saved state.
                            plugin.saveReports();
                            plugin.reloadReports();
                        } else {
                            for (String s : plugin.getConfig().getStringList("player_not_reported")) {
                                String message = s.replace("%player%", jg.getName());
                                p.sendMessage(message.replace("&", "§"));
                            }
                        }
                    } else {
                        for (String s : plugin.getConfig().getStringList("player_not_online")) {
                            String message = s.replace("%player%", args[0]);
                            p.sendMessage(message.replace("&", "§"));
                        }
                    }
                } else {
                    // Reached with no arguments; extra arguments beyond the first are ignored by
                    // the branch above.
                    for (String s : plugin.getConfig().getStringList("delreport.command_wrong")) {
                        p.sendMessage(s.replace("&", "§"));
                    }
                }
            } else {
                for (String s : plugin.getConfig().getStringList("no_permission")) {
                    String message = s.replace("%permission%", plugin.getConfig().getString("permission"));
                    p.sendMessage(message.replace("&", "§"));
                }
            }
        }
        if (cmd.getName().equalsIgnoreCase("reports")) {
            // With no arguments this lists reported players; the args.length != 0 block below
            // handles reload and single-player views, and exactly one of the two runs.
            if (args.length == 0){
                if (p.hasPermission(plugin.getConfig().getString("permission"))) {
                    if (plugin.getReports().getString("reports") != null) {
                        // getKeys(true) counts nested keys too, so a section that exists but holds
                        // nothing still gets the no_reports text.
                        if (!plugin.getReports().getConfigurationSection("reports").getKeys(true).isEmpty()) {
                            // getKeys(false) yields only the reported player names, the direct
                            // children of reports.
                            for (String s : plugin.getReports().getConfigurationSection("reports").getKeys(false)) {
                                Player jg = Bukkit.getPlayer(s);
                                // Reported players who are offline are skipped without notice, so
                                // if every reported player is offline the list prints nothing at
                                // all.
                                if (jg != null) {
                                    p.sendMessage(" ");
                                    String message_playert = plugin.getConfig().getString("reports.message_player");
                                    String message_player = message_playert.replace("%player%", s);
                                    TextComponent report1 = new TextComponent(message_player.replace("&", "§"));
                                    String heit = plugin.getConfig().getString("reports.hover_event_information");
                                    String hei = heit.replace("%player%", s);
                                    // Clicking the name line runs /reports <name>, which lands in
                                    // the single-player branch further down.
                                    report1.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports " + s));
                                    report1.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hei.replace("&", "§")).create()));
                                    p.spigot().sendMessage(report1);

                                    // Counts the reporter keys under this player; with two
                                    // different reporters, %number% becomes 2.
                                    Integer i = 0;
                                    for (String ia : plugin.getReports().getConfigurationSection("reports." + s + ".reports").getKeys(false)) {
                                        i = i + 1;
                                    }
                                    String hmrt = plugin.getConfig().getString("reports.how_much_reports");
                                    String hmr = hmrt.replace("%number%", i.toString());
                                    TextComponent report2 = new TextComponent(hmr.replace("&", "§"));
                                    report2.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports " + s));
                                    // The count line reuses the name line's hover text and click
                                    // target, so either line opens the same detail view.
                                    report2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hei.replace("&", "§")).create()));
                                    p.spigot().sendMessage(report2);
                                }
                            }
                        } else {
                            // Unlike the branch below, this path returns immediately; both send
                            // the same single no_reports string.
                            String s = plugin.getConfig().getString("reports.no_reports");
                            p.sendMessage(s.replace("&", "§"));
                            return true;
                        }
                    } else {
                        String s = plugin.getConfig().getString("reports.no_reports");
                        p.sendMessage(s.replace("&", "§"));
                    }
                } else {
                    for (String s : plugin.getConfig().getStringList("no_permission")) {
                        String message = s.replace("%permission%", plugin.getConfig().getString("permission"));
                        p.sendMessage(message.replace("&", "§"));
                    }
                }
            }
            if (args.length != 0){
                // "reload" is checked before the argument is treated as a name, so a player with
                // that name cannot be opened through this command.
                if (args[0].equalsIgnoreCase("reload")){
                    if (p.hasPermission(plugin.getConfig().getString("permission"))){
                        // Only the config messages are reread; the reports store is left as it is.
                        plugin.reloadConfig();
                        for (String s : plugin.getConfig().getStringList("reload_message")){
                            p.sendMessage(s.replace("&", "§"));
                        }
                        return true;
                    } else {
                        for (String s : plugin.getConfig().getStringList("no_permission")) {
                            String message = s.replace("%permission%", plugin.getConfig().getString("permission"));
                            p.sendMessage(message.replace("&", "§"));
                        }
                        return true;
                    }
                }
                // The detail view needs the same permission as the list; the check sits here
                // because reload handled its own denial above.
                if (!p.hasPermission(plugin.getConfig().getString("permission"))) {
                    for (String s : plugin.getConfig().getStringList("no_permission")) {
                        String message = s.replace("%permission%", plugin.getConfig().getString("permission"));
                        p.sendMessage(message.replace("&", "§"));
                    }
                    return true;
                }
                Player jg = Bukkit.getPlayer(args[0]);
                if (jg != null) {
                    if (plugin.getReports().getString("reports." + jg.getName()) != null) {
                        // Same per-reporter count as in the list, used for the header's %number%.
                        Integer i = 0;
                        for (String ia : plugin.getReports().getConfigurationSection("reports." + jg.getName() + ".reports").getKeys(false)) {
                            i = i + 1;
                        }
                        // Header lines may use both %number% and %player%; the replacements are
                        // applied in that order.
                        for (String s : plugin.getConfig().getStringList("reports.report_message")) {
                            String messaget = s.replace("%number%", i.toString());
                            String message = messaget.replace("%player%", jg.getName());
                            p.sendMessage(message.replace("&", "§"));
                        }
                        // For each reporter key, every report_reason template line is sent with
                        // that reporter's reason. %player% here is the reported player, not the
                        // reporter.
                        for (String se : plugin.getReports().getConfigurationSection("reports." + jg.getName() + ".reports").getKeys(false)) {
                            for (String s : plugin.getConfig().getStringList("reports.report_reason")){
                                String messaget = s.replace("%player%", jg.getName());
                                String message = messaget.replace("%reason%", plugin.getReports().getString("reports." + jg.getName() + ".reports." + se + ".reason"));
                                p.sendMessage(message.replace("&", "§"));
                            }
                        }
                        // The delete button runs /delreport <name>, and that command re-checks the
                        // permission itself when clicked.
                        String drhvt = plugin.getConfig().getString("reports.delete_report_hover_event");
                        String drhv = drhvt.replace("%player%", jg.getName());
                        String drt = plugin.getConfig().getString("reports.delete_report");
                        String dr = drt.replace("%player%", jg.getName());
                        TextComponent report1 = new TextComponent(dr.replace("&", "§"));
                        // The command text uses the resolved player name, so the click targets the
                        // same online player shown here.
                        report1.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/delreport " + jg.getName()));
                        report1.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(drhv.replace("&", "§")).create()));
                        p.spigot().sendMessage(report1);

                        // The teleport button runs /tp <name>, leaving the teleport to whatever
                        // command the server provides under that name.
                        String tphvt = plugin.getConfig().getString("reports.tp_player_hover_event");
                        String tphv = tphvt.replace("%player%", jg.getName());
                        String tpt = plugin.getConfig().getString("reports.tp_player");
                        String tp = tpt.replace("%player%", jg.getName());
                        TextComponent report2 = new TextComponent(tp.replace("&", "§"));
                        report2.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tp " + jg.getName()));
                        report2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(tphv.replace("&", "§")).create()));
                        p.spigot().sendMessage(report2);
                    } else {
                        for (String s : plugin.getConfig().getStringList("player_not_reported")){
                            String message = s.replace("%player%", jg.getName());
                            p.sendMessage(message.replace("&", "§"));
                        }
                    }
                }else {
                    for (String s : plugin.getConfig().getStringList("player_not_online")){
                        String message = s.replace("%player%", args[0]);
                        p.sendMessage(message.replace("&", "§"));
                    }
                }
            }
        }
        if (cmd.getName().equalsIgnoreCase("report")) {
            // A bare /report uses a single string from report.command_wrong, while delreport's
            // wrong-usage text is a string list.
            if (args.length == 0) {
                String s = plugin.getConfig().getString("report.command_wrong");
                p.sendMessage(s.replace("&", "§"));
            } else {
                Player jg = Bukkit.getPlayer(args[0]);
                if (jg != null) {
                    // Compared by reference: Bukkit.getPlayer returns the online Player object, so
                    // a match means the sender named themself.
                    if (jg == p) {
                        // When the key is missing, a default text is written into the config,
                        // saved and reloaded, so later self-reports read it from the file.
                        if (plugin.getConfig().getString("report.report_yourself") != null){
                            p.sendMessage(plugin.getConfig().getString("report.report_yourself").replace("&", "§"));
                        } else {
                            plugin.getConfig().set("report.report_yourself", "&7You cannot report yourself");
                            plugin.saveConfig();
                            plugin.reloadConfig();
                            p.sendMessage(plugin.getConfig().getString("report.report_yourself").replace("&", "§"));
                        }
                        return true;
                    } else {
                        // A report needs a target plus at least one reason word; with only a name
                        // the sender gets report.command_wrong.
                        if (args.length >= 2) {
                            // This fast path covers a target with no entries yet and a reporter
                            // with no cooldown stamp. Every other case falls to the else branch,
                            // which checks for duplicates and cooldowns.
                            if (plugin.getReports().getString("reports." + jg.getName()) == null && !plugin.cooldowns.containsKey(p.getName())) {
                                StringBuilder sb = new StringBuilder();
                                // Reason words from args[1] on are joined with spaces and the
                                // trailing space is trimmed, so /report Steve flying fast stores
                                // "flying fast".
                                for (int i = 1; i < args.length; i++) {
                                    sb.append(args[i]).append(" ");
                                }
                                String argumentos = sb.toString().trim();
                                for (String s : plugin.getConfig().getStringList("report.reported")) {
                                    // %player% uses the name as typed, which may differ in case
                                    // from jg.getName() used in the stored path.
                                    String messaget = s.replace("%player%", args[0]);
                                    String message = messaget.replace("%reason%", argumentos);
                                    p.sendMessage(message.replace("&", "§"));
                                }
                                // Each reporter's reason sits under its own key, so different
                                // reporters add entries to the same target without overwriting
                                // each other.
                                plugin.getReports().set("reports." + jg.getName() + ".reports." + p.getName() + ".reason", argumentos);
                                plugin.saveReports();
                                plugin.reloadReports();
                                // The stamp is in milliseconds and is keyed by the reporter's
                                // name, not the target, so the cooldown blocks reporting anyone.
                                plugin.cooldowns.put(p.getName(), System.currentTimeMillis());
                                // Every online holder of the permission gets the admin_message
                                // lines followed by a clickable button that runs /reports; a
                                // reporter who holds it is included.
                                for (Player allp : Bukkit.getServer().getOnlinePlayers()){
                                    if (allp.hasPermission(plugin.getConfig().getString("permission"))){
                                        String orl = plugin.getConfig().getString("report.admin_open_reportlist");
                                        final TextComponent report = new TextComponent(orl.replace("&", "§"));
                                        String rlhe = plugin.getConfig().getString("report.admin_reportlist_hover_event");
                                        report.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports"));
                                        report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(rlhe.replace("&", "§")).create()));
                                        for (String s : plugin.getConfig().getStringList("report.admin_message")) {
                                            String messaget1 = s.replace("%player%", args[0]);
                                            String messaget = messaget1.replace("%reason%", argumentos);
                                            String message = messaget.replace("%who%", p.getName());
                                            allp.sendMessage(message.replace("&", "§"));
                                        }
                                        allp.spigot().sendMessage(report);
                                    }
                                }
                                return false;
                            } else {
                                // Here the target already has entries or the reporter has a stamp.
                                // Without a stamp, the only remaining question is whether this
                                // reporter has already reported this target.
                                if (!plugin.cooldowns.containsKey(p.getName())){
                                    // A non-null value at the reporter's own key means this
                                    // reporter already filed against the target, and a second
                                    // report is refused rather than overwritten.
                                    if (plugin.getReports().getString("reports." + jg.getName() + ".reports." + p.getName()) != null) {
                                        for (String s : plugin.getConfig().getStringList("report.already_reported")) {
                                            String message = s.replace("%player%", jg.getName());
                                            p.sendMessage(message.replace("&", "§"));
                                        }
                                        return true;
                                    } else {
                                        // A new reporter against an already reported target: the
                                        // same steps as the fast path, adding a sibling entry and
                                        // starting this reporter's cooldown.
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 1; i < args.length; i++) {
                                            sb.append(args[i]).append(" ");
                                        }
                                        String argumentos = sb.toString().trim();
                                        for (String s : plugin.getConfig().getStringList("report.reported")) {
                                            String messaget = s.replace("%player%", args[0]);
                                            String message = messaget.replace("%reason%", argumentos);
                                            p.sendMessage(message.replace("&", "§"));
                                        }
                                        plugin.getReports().set("reports." + jg.getName() + ".reports." + p.getName() + ".reason", argumentos);
                                        plugin.saveReports();
                                        plugin.reloadReports();
                                        plugin.cooldowns.put(p.getName(), System.currentTimeMillis());
                                        for (Player allp : Bukkit.getServer().getOnlinePlayers()){
                                            if (allp.hasPermission(plugin.getConfig().getString("permission"))){
                                                String orl = plugin.getConfig().getString("report.admin_open_reportlist");
                                                final TextComponent report = new TextComponent(orl.replace("&", "§"));
                                                String rlhe = plugin.getConfig().getString("report.admin_reportlist_hover_event");
                                                report.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports"));
                                                report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(rlhe.replace("&", "§")).create()));
                                                for (String s : plugin.getConfig().getStringList("report.admin_message")) {
                                                    String messaget1 = s.replace("%player%", args[0]);
                                                    String messaget = messaget1.replace("%reason%", argumentos);
                                                    String message = messaget.replace("%who%", p.getName());
                                                    allp.sendMessage(message.replace("&", "§"));
                                                }
                                                allp.spigot().sendMessage(report);
                                            }
                                        }
                                        return false;
                                    }
                                }
                                // Remaining minutes of the 5 minute report cooldown
                                long restante = ((plugin.cooldowns.get(p.getName()) / 60000) + 5) - System.currentTimeMillis() / 60000;
                                // Both timestamps are truncated to whole minutes before
                                // subtracting, so the result counts minute boundaries rather than
                                // exact time. Stored 6,030,000 ms is minute 100 and now 6,250,000
                                // ms is minute 104, giving 105 - 104 = 1, even though 3.67 minutes
                                // have passed.
                                if (restante > 0){
                                    for (String s : plugin.getConfig().getStringList("report.cooldown_message")){
                                        String restante1 = Long.toString(restante);
                                        String message = s.replace("%time%", restante1);
                                        p.sendMessage(message.replace("&", "§"));
                                    }
                                    return true;
                                }
                                // Once the result reaches zero or below, the stamp is dropped, so
                                // the retry below cannot reach this arithmetic again.
                                plugin.cooldowns.remove(p.getName());
                                // The retry runs the whole command again with no stamp, so it
                                // takes either the fast path or the duplicate check and returns
                                // from there. This limits the recursion to one extra call.
                                return onCommand(sender, cmd, label, args);
                            }
                        } else {
                            String s = plugin.getConfig().getString("report.command_wrong");
                            p.sendMessage(s.replace("&", "§"));
                        }
                    }
                } else {
                    // An unresolved target name is echoed back exactly as typed, since no Player
                    // exists to supply a canonical name.
                    for (String s : plugin.getConfig().getStringList("player_not_online")) {
                        String message = s.replace("%player%", args[0]);
                        p.sendMessage(message.replace("&", "§"));
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
