// Stand-in for the GX_Bans plug-in: its ban command only fires PlayerBannedEvent, as GX_Bans does on a ban.
package com.jalderix.gxbans;

import com.jalderix.gxbans.Listener.Custom.PlayerBannedEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.plugin.java.JavaPlugin;

public class GXBansStandIn extends JavaPlugin implements CommandExecutor {

    @Override
    public void onEnable() {
        getCommand("ban").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Bukkit.getPluginManager().callEvent(new PlayerBannedEvent(Bukkit.getOfflinePlayer(args[0])));
        sender.sendMessage("Banned " + args[0]);
        return true;
    }
}
