// Stand-in for GX_Bans' PlayerBannedEvent: fired when a player, online or not, is banned.
package com.jalderix.gxbans.Listener.Custom;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.Event;

public class PlayerBannedEvent extends Event {

    private final OfflinePlayer player;

    public PlayerBannedEvent(OfflinePlayer player) {
        this.player = player;
    }

    public OfflinePlayer getPlayer() {
        return player;
    }
}
