/*
 * Plugin entry point. onEnable publishes the instance in the static plugin field read by every
 * command, makes sure reports.yml exists in the data folder, registers the four command executors
 * and the listeners, and writes the default config. Reports live in a separate YAML
 * FileConfiguration: getReports loads it lazily, saveReports writes it, and reloadReports re-reads
 * it from disk. The cooldowns map is held here so all commands share one copy.
 */
package com.jalderix.gxreportes;

import com.jalderix.gxreportes.Commands.DelreportCommand;
import com.jalderix.gxreportes.Commands.GXReportsCommand;
import com.jalderix.gxreportes.Commands.ReportCommand;
import com.jalderix.gxreportes.Commands.ReportsCommand;
import com.jalderix.gxreportes.Events.InventoryClick;
import com.jalderix.gxreportes.Events.PlayerBanned;
import com.jalderix.gxreportes.Managers.ConfigsManager;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

   /**
    * Maps each reporter's name to the System.currentTimeMillis value of their last report. It is
    * written and removed in ReportCommand.
    */
   public HashMap < String, Long > cooldowns = new HashMap < String, Long > ();

   private File file = null;

   private FileConfiguration fileConfiguration = null;

   public static Main plugin;
   
   @Override
   public void onEnable() {

      // This is assigned first because the command executors reach the plugin through this field.
      plugin = this;
      File verificarDados = new File(getDataFolder(), "reports.yml");
      if (!verificarDados.exists()) {
         // With false, an existing file would not be replaced, and the surrounding check already
         // limits the copy to a missing file.
         saveResource("reports.yml", false);
      }
      getCommand("report").setExecutor(new ReportCommand());
      getCommand("reports").setExecutor(new ReportsCommand());
      getCommand("delreport").setExecutor(new DelreportCommand());
      getCommand("gxreports").setExecutor(new GXReportsCommand());

      // The PlayerBanned listener is registered only when a plugin named GX_Bans is loaded.
      if (getServer().getPluginManager().getPlugin("GX_Bans") != null) {
         Bukkit.getPluginManager().registerEvents(new PlayerBanned(), this);
         Bukkit.getServer().getConsoleSender().sendMessage("§6[GX_Reports] §aGX_Bans was finded and all resources have been enabled");
      } else {
         Bukkit.getServer().getConsoleSender().sendMessage("§6[GX_Reports] §cGX_Bans was not finded and some resources have been disabled");
      }

      Bukkit.getPluginManager().registerEvents(new InventoryClick(), this);
      saveDefaultConfig();
      ConfigsManager.loadNewConfig();
   }

   public FileConfiguration getReports() {
      // The first call builds the File and loads it, and later calls return the same object. Edits
      // made through it stay in memory until saveReports writes them.
      if (this.fileConfiguration == null) {
         this.file = new File(getDataFolder(), "reports.yml");
         this.fileConfiguration = YamlConfiguration.loadConfiguration(this.file);
      }
      return this.fileConfiguration;
   }

   public void saveReports() {
      try {
         // Any exception from the write is caught and dropped, so this method never throws.
         getReports().save(this.file);
      } catch (Exception e) {}
   }

   public void reloadReports() {
      if (this.file == null) {
         this.file = new File(getDataFolder(), "reports.yml");
      }
      // Replaces the in-memory reports with the file's contents, so edits not yet written are
      // lost. Defaults are then set to a second copy loaded from the same file.
      this.fileConfiguration = YamlConfiguration.loadConfiguration(this.file);
      if (this.fileConfiguration != null) {
         YamlConfiguration reports = YamlConfiguration.loadConfiguration(this.file);
         this.fileConfiguration.setDefaults(reports);
      }
   }

}
