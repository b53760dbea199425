/*
 * Lets a player report another online player. With one argument it lists the configured reasons as
 * clickable chat entries. With a reason it checks for self-reporting, applies an optional reason
 * whitelist, a per-reporter cooldown and a duplicate rule, and then stores the reason under
 * reports.<target>.reports.<reporter>.reason. It then starts the cooldown in the shared
 * Main.plugin.cooldowns map and alerts each online player holding the configured permission. The
 * store-and-alert block is repeated in each branch, so a change to one copy must be mirrored in
 * the others.
 */
package com.jalderix.gxreportes.Commands;

import com.jalderix.gxreportes.Main;
import com.jalderix.gxreportes.Managers.ConfigsManager;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReportCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Non-player senders are rejected first because the code later casts the sender to Player
        // and uses its name as the cooldown and reporter key. Here only_players is read as a
        // single string, not a list.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Main.plugin.getConfig().getString("only_players").replace("&", "§"));
            return true;
        }
        Player p = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("report")) {
            // This guard protects args[0]. A call with no arguments falls through to
            // command_wrong.
            if (args.length != 0) {
                // Bukkit.getPlayer resolves only online players, and a null result sends
                // player_not_online.
                Player jg = Bukkit.getPlayer(args[0]);
                if (jg != null) {
                    if (args.length >= 2) {
                        // Everything after the target name is joined with single spaces into the
                        // reason. For example, args {"Steve","kill","aura"} gives "kill aura", and
                        // trim drops the trailing space.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 1; i < args.length; i++) {
                            sb.append(args[i]).append(" ");
                        }
                        String argumentos = sb.toString().trim();
                        // This compares object identity, so it is true when the resolved player is
                        // the sender. It runs before any reason or cooldown check.
                        if (jg == p) {
                            p.sendMessage(Main.plugin.getConfig().getString("report.report_yourself").replace("&", "§"));
                            return true;
                        } else
                        if (Main.plugin.getConfig().getBoolean("reasons.enable")) {
                            // reportv records whether a match was found, and the loop stops at the
                            // first match.
                            boolean reportv = false;
                            // getKeys(false) returns only direct children, which is one key per
                            // configured reason.
                            for (String s: Main.plugin.getConfig().getConfigurationSection("reasons.reports").getKeys(false)) {
                                // A reason key without a reason field yields null here, and equals
                                // returns false for it.
                                if (argumentos.equals(Main.plugin.getConfig().getString("reasons.reports." + s + ".reason"))) {
                                    reportv = true;
                                    break;
                                }
                            }
                            if (reportv) {
                                // This is the fast path: the target has no stored entry at all and
                                // the reporter has no cooldown entry, so neither the duplicate
                                // check nor the cooldown check is needed. If either condition
                                // fails, the else branch works out which one applies.
                                if (Main.plugin.getReports().getString("reports." + jg.getName()) == null && !Main.plugin.cooldowns.containsKey(p.getName())) {
                                    for (String s: Main.plugin.getConfig().getStringList("report.reported")) {
                                        // %player% uses args[0] as typed, while the storage key
                                        // below uses the resolved name jg.getName().
                                        String messaget = s.replace("%player%", args[0]);
                                        String message = messaget.replace("%reason%", argumentos);
                                        p.sendMessage(message.replace("&", "§"));
                                    }
                                    // The reporter's name is the key, so each reporter holds one
                                    // reason per target, and a second write to this path would
                                    // replace the first.
                                    Main.plugin.getReports().set("reports." + jg.getName() + ".reports." + p.getName() + ".reason", argumentos);
                                    ConfigsManager.reloadReports();
                                    // The cooldown starts only after a report is stored. It is
                                    // keyed by reporter name, with the current time in
                                    // milliseconds as the value.
                                    Main.plugin.cooldowns.put(p.getName(), System.currentTimeMillis());
                                    // Staff are online players holding the node at the top-level
                                    // key permission, not one under permissions. Each gets the
                                    // admin_message lines with %player%, %reason% and %who% (the
                                    // reporter) filled in, then a clickable line that runs
                                    // /reports and shows the hover text.
                                    for (Player allp: Bukkit.getServer().getOnlinePlayers()) {
                                        if (allp.hasPermission(Main.plugin.getConfig().getString("permission"))) {
                                            String orl = Main.plugin.getConfig().getString("report.admin_open_reportlist");
                                            // A BungeeCord TextComponent can carry click and hover
                                            // events, which plain sendMessage strings cannot.
                                            TextComponent report = new TextComponent(orl.replace("&", "§"));
                                            String rlhe = Main.plugin.getConfig().getString("report.admin_reportlist_hover_event");
                                            report.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports"));
                                            report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(rlhe.replace("&", "§")).create()));
                                            for (String s: Main.plugin.getConfig().getStringList("report.admin_message")) {
                                                String messaget1 = s.replace("%player%", args[0]);
                                                String messaget = messaget1.replace("%reason%", argumentos);
                                                String message = messaget.replace("%who%", p.getName());
                                                allp.sendMessage(message.replace("&", "§"));
                                            }
                                            // spigot().sendMessage is what delivers the component
                                            // together with its events.
                                            allp.spigot().sendMessage(report);
                                        }
                                    }
                                    return false;
                                } else {
                                    // Cooldown is checked before duplicates, so a reporter still
                                    // on cooldown gets the cooldown message even for a target they
                                    // have not reported.
                                    if (Main.plugin.cooldowns.containsKey(p.getName())) {
                                        // Remaining whole minutes are computed from floored minute
                                        // timestamps. A report at 60,030,000 ms (minute 1000)
                                        // checked at 60,150,000 ms (minute 1002) gives 1000 + 5 -
                                        // 1002 = 3. Because both values are floored, the real wait
                                        // can be somewhat under 5 minutes.
                                        long restante = (Main.plugin.cooldowns.get(p.getName()) / 60000) + 5 - (System.currentTimeMillis() / 60000);
                                        if (restante > 0) {
                                            // %time% receives the remaining whole minutes.
                                            for (String s: Main.plugin.getConfig().getStringList("report.cooldown_message")) {
                                                String restante1 = Long.toString(restante);
                                                String message = s.replace("%time%", restante1);
                                                p.sendMessage(message.replace("&", "§"));
                                            }
                                            return true;
                                        } else {
                                            // Once the window has passed, the stale entry is
                                            // removed and the command re-runs with the same
                                            // arguments. With no cooldown entry, the re-run
                                            // reaches either the fast path or the duplicate check,
                                            // so it cannot come back to this line.
                                            Main.plugin.cooldowns.remove(p.getName());
                                            return onCommand(sender, cmd, label, args);
                                        }
                                    } else {
                                        // Reaching this point means there is no cooldown but the
                                        // target already has an entry. If that entry includes this
                                        // reporter, already_reported is sent and nothing changes.
                                        if (Main.plugin.getReports().getString("reports." + jg.getName() + ".reports." + p.getName()) != null) {
                                            for (String s: Main.plugin.getConfig().getStringList("report.already_reported")) {
                                                String message = s.replace("%player%", jg.getName());
                                                p.sendMessage(message.replace("&", "§"));
                                            }
                                            return true;
                                        } else {
                                            // Others have already reported this target, so this
                                            // reporter's reason is added beside theirs under the
                                            // same target node.
                                            for (String s: Main.plugin.getConfig().getStringList("report.reported")) {
                                                String messaget = s.replace("%player%", args[0]);
                                                String message = messaget.replace("%reason%", argumentos);
                                                p.sendMessage(message.replace("&", "§"));
                                            }
                                            Main.plugin.getReports().set("reports." + jg.getName() + ".reports." + p.getName() + ".reason", argumentos);
                                            ConfigsManager.reloadReports();
                                            // The cooldown is set here too, even though the target
                                            // already had reports from other players.
                                            Main.plugin.cooldowns.put(p.getName(), System.currentTimeMillis());
                                            for (Player allp: Bukkit.getServer().getOnlinePlayers()) {
                                                if (allp.hasPermission(Main.plugin.getConfig().getString("permission"))) {
                                                    String orl = Main.plugin.getConfig().getString("report.admin_open_reportlist");
                                                    TextComponent report = new TextComponent(orl.replace("&", "§"));
                                                    String rlhe = Main.plugin.getConfig().getString("report.admin_reportlist_hover_event");
                                                    report.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports"));
                                                    report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(rlhe.replace("&", "§")).create()));
                                                    for (String s: Main.plugin.getConfig().getStringList("report.admin_message")) {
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
                                }
                            } else {
                                // The reason matched none of the configured ones, so nothing is
                                // stored and no cooldown starts.
                                for (String s: Main.plugin.getConfig().getStringList("reasons.wrong")) {
                                    p.sendMessage(s.replace("&", "§"));
                                }
                                return false;
                            } 
                        } else {
                            // With reasons disabled, any free text is accepted. The checks and
                            // storing below follow the same order as in the whitelisted branch.
                            if (Main.plugin.getReports().getString("reports." + jg.getName()) == null && !Main.plugin.cooldowns.containsKey(p.getName())) {
                                for (String s: Main.plugin.getConfig().getStringList("report.reported")) {
                                    String messaget = s.replace("%player%", args[0]);
                                    String message = messaget.replace("%reason%", argumentos);
                                    p.sendMessage(message.replace("&", "§"));
                                }
                                Main.plugin.getReports().set("reports." + jg.getName() + ".reports." + p.getName() + ".reason", argumentos);
                                ConfigsManager.reloadReports();
                                Main.plugin.cooldowns.put(p.getName(), System.currentTimeMillis());
                                for (Player allp: Bukkit.getServer().getOnlinePlayers()) {
                                    if (allp.hasPermission(Main.plugin.getConfig().getString("permission"))) {
                                        String orl = Main.plugin.getConfig().getString("report.admin_open_reportlist");
                                        TextComponent report = new TextComponent(orl.replace("&", "§"));
                                        String rlhe = Main.plugin.getConfig().getString("report.admin_reportlist_hover_event");
                                        report.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports"));
                                        report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(rlhe.replace("&", "§")).create()));
                                        for (String s: Main.plugin.getConfig().getStringList("report.admin_message")) {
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
                                if (Main.plugin.cooldowns.containsKey(p.getName())) {
                                    long restante = (Main.plugin.cooldowns.get(p.getName()) / 60000) + 5 - (System.currentTimeMillis() / 60000);
                                    if (restante > 0) {
                                        for (String s: Main.plugin.getConfig().getStringList("report.cooldown_message")) {
                                            String restante1 = Long.toString(restante);
                                            String message = s.replace("%time%", restante1);
                                            p.sendMessage(message.replace("&", "§"));
                                        }
                                        return true;
                                    } else {
                                        Main.plugin.cooldowns.remove(p.getName());
                                        // The re-run starts from the top, so the self-report,
                                        // online and argument checks are applied again, but
                                        // without the reason whitelist.
                                        return onCommand(sender, cmd, label, args);
                                    }
                                } else {
                                    if (Main.plugin.getReports().getString("reports." + jg.getName() + ".reports." + p.getName()) != null) {
                                        for (String s: Main.plugin.getConfig().getStringList("report.already_reported")) {
                                            String message = s.replace("%player%", jg.getName());
                                            p.sendMessage(message.replace("&", "§"));
                                        }
                                        return true;
                                    } else {
                                        for (String s: Main.plugin.getConfig().getStringList("report.reported")) {
                                            String messaget = s.replace("%player%", args[0]);
                                            String message = messaget.replace("%reason%", argumentos);
                                            p.sendMessage(message.replace("&", "§"));
                                        }
                                        Main.plugin.getReports().set("reports." + jg.getName() + ".reports." + p.getName() + ".reason", argumentos);
                                        ConfigsManager.reloadReports();
                                        Main.plugin.cooldowns.put(p.getName(), System.currentTimeMillis());
                                        for (Player allp: Bukkit.getServer().getOnlinePlayers()) {
                                            if (allp.hasPermission(Main.plugin.getConfig().getString("permission"))) {
                                                String orl = Main.plugin.getConfig().getString("report.admin_open_reportlist");
                                                TextComponent report = new TextComponent(orl.replace("&", "§"));
                                                String rlhe = Main.plugin.getConfig().getString("report.admin_reportlist_hover_event");
                                                report.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/reports"));
                                                report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(rlhe.replace("&", "§")).create()));
                                                for (String s: Main.plugin.getConfig().getStringList("report.admin_message")) {
                                                    String messaget1 = s.replace("%player%", args[0]);
                                                    String messaget = messaget1.replace("%reason%", argumentos);
                                                    String message = messaget.replace("%who%", p.getName());
                                                    allp.sendMessage(message.replace("&", "§"));
                                                }
                                                allp.spigot().sendMessage(report);
                                            }
                                        }
                                    }
                                    return false;
                                }
                            }
                        }
                    } else
                    if (args.length == 1) {
                        // In the one-argument form, getKeys(true) is empty only when
                        // reasons.reports has no keys at all, and then no_reasons is sent instead
                        // of a menu. This check runs even when reasons are disabled.
                        if (Main.plugin.getConfig().getConfigurationSection("reasons.reports").getKeys(true).isEmpty()) {
                            for (String s: Main.plugin.getConfig().getStringList("report.no_reasons")) {
                                p.sendMessage(s.replace("&", "§"));
                            }
                            return true;
                        } else {
                            if (Main.plugin.getConfig().getBoolean("reasons.enable")) {
                                // Each configured reason is sent as its own clickable line showing
                                // its name, with its description on hover. Clicking runs /report
                                // <target> <reason>, which comes back here with two or more
                                // arguments and passes the exact-match check because it uses the
                                // same reason string.
                                for (String s: Main.plugin.getConfig().getConfigurationSection("reasons.reports").getKeys(false)) {
                                    String name = Main.plugin.getConfig().getString("reasons.reports." + s + ".name");
                                    String description = Main.plugin.getConfig().getString("reasons.reports." + s + ".description");
                                    TextComponent report = new TextComponent(name.replace("&", "§"));
                                    // The command text carries the resolved name rather than what
                                    // was typed.
                                    report.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/report " + jg.getName() + " " + Main.plugin.getConfig().getString("reasons.reports." + s + ".reason")));
                                    report.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "§")).create()));
                                    p.spigot().sendMessage(report);
                                }
                                return false;
                            } else {
                                // With reasons disabled, a bare target name is not enough. Here
                                // command_wrong is read as a single string, unlike the list
                                // messages elsewhere.
                                String s = Main.plugin.getConfig().getString("report.command_wrong");
                                p.sendMessage(s.replace("&", "§"));
                            }
                        }
                    } else {
                        String s = Main.plugin.getConfig().getString("report.command_wrong");
                        p.sendMessage(s.replace("&", "§"));
                    }
                } else {
                    for (String s: Main.plugin.getConfig().getStringList("player_not_online")) {
                        // No player was resolved, so %player% gets the name as it was typed.
                        String message = s.replace("%player%", args[0]);
                        p.sendMessage(message.replace("&", "§"));
                    }
                    return true;
                }
            } else {
                String s = Main.plugin.getConfig().getString("report.command_wrong");
                p.sendMessage(s.replace("&", "§"));
            }
        }
        return false;
    }
}
