/*
 * Handles clicks in any inventory whose title contains "Reports" by matching the clicked skull's
 * display name to a player key under "reports" in the reports file. A left click teleports the
 * clicker to that player. A right click runs /delreport for them and clears the same slot in every
 * online player's open Reports view. If the player is offline, the player_not_online messages are
 * sent instead.
 */
package com.jalderix.gxreportes.Events;

import com.jalderix.gxreportes.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClick implements Listener {

    /**
     * Slot of the last right-clicked report; one static value shared by all clicks and overwritten
     * each time.
     */
    public static int slot;

    @EventHandler
    public void aoClicar(InventoryClickEvent e) {
        // Substring match, so any title that merely contains "Reports" is locked and handled here.
        if (e.getInventory().getName().contains("Reports")) {
            Player p = (Player) e.getWhoClicked();
            e.setCancelled(true);

            for (String s : Main.plugin.getReports().getConfigurationSection("reports").getKeys(false)) {
                if (e.getCurrentItem() != null && e.getCurrentItem().getType() != null && !e.getCurrentItem().getType().equals(Material.AIR) && e.getCurrentItem().getType().equals(Material.SKULL_ITEM)) {
                    // Removes the gui_name template (with %player% dropped and & turned into §),
                    // leaving the name; e.g. template "&cReport: %player%" turns "§cReport: Steve"
                    // into "Steve". replaceAll reads the template as a regular expression.
                    String reportName = e.getCurrentItem().getItemMeta().getDisplayName().replaceAll(Main.plugin.getConfig().getString("reports.gui_name").replace("%player%", "").replace("&", "§"), "");

                    if (reportName.equals(s)) {

                        Player target = Bukkit.getPlayer(s);
                        if (target == null) {
                            for (String m : Main.plugin.getConfig().getStringList("player_not_online")) {
                                p.sendMessage(m.replace("%player%", s).replace("&", "§"));
                            }
                            // Ends the whole handler, so the remaining report keys are not
                            // checked.
                            return;
                        }

                        if (e.isLeftClick()) {
                            p.teleport(target.getLocation());
                        }
                        if (e.isRightClick()) {
                            p.chat("/delreport " + target.getName());

                            // The clicked index is reused on every viewer's open inventory, the
                            // clicker included.
                            slot = e.getSlot();
                            for (Player allp : Bukkit.getServer().getOnlinePlayers()) {
                                if (allp.getOpenInventory() != null && allp.getOpenInventory().getTitle() != null && allp.getOpenInventory().getTitle().contains("Reports")) {
                                    allp.getOpenInventory().setItem(slot, new ItemStack(Material.AIR));
                                    allp.updateInventory();
                                }
                            }
                        }

                    }

                }
            }
        }
    }

}
