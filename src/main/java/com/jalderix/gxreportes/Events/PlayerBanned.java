/*
 * When the bans plugin fires its ban event, the banned player's entry under "reports" is deleted,
 * then the reports file is saved and reloaded.
 */
package com.jalderix.gxreportes.Events;

import com.jalderix.gxbans.Listener.Custom.PlayerBannedEvent;
import com.jalderix.gxreportes.Main;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PlayerBanned implements Listener {

    @EventHandler(priority = EventPriority.HIGH)
    public void onBanned(PlayerBannedEvent e){
        OfflinePlayer p = e.getPlayer();

        if(Main.plugin.getReports().getString("reports." + p.getName()) != null){
            Main.plugin.getReports().set("reports." + p.getName(), null);
            // Saving first means the reload reads a file that no longer holds the entry.
            Main.plugin.saveReports();
            Main.plugin.reloadReports();
        }

    }

}
