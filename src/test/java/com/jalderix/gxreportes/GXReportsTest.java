package com.jalderix.gxreportes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the plug-in on the stand-in server of stubs/ and drives it through the server's console lines.
class GXReportsTest {

    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    private List<String> start(boolean withGXBans) throws IOException {
        URL[] plugins = withGXBans ? new URL[] {new File("stubs/gxbans").toURI().toURL()} : new URL[0];
        server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
        server.start(new URLClassLoader(plugins, getClass().getClassLoader()));
        return console();
    }

    private void startWithPlayers() throws IOException {
        start(false);
        console("join Alice", "join Bob 10 64 -3", "join Op", "op Op");
    }

    private List<String> console(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
        output.reset();
        return printed.isEmpty() ? Arrays.<String>asList() : Arrays.asList(printed.split("\\R"));
    }

    private File data(String file) {
        return new File(folder, "plugins/GX_Reports/" + file);
    }

    private YamlConfiguration reports() {
        return YamlConfiguration.loadConfiguration(data("reports.yml"));
    }

    @Test
    void startWritesTheStoreAndTheSettingsWithThePermissions() throws IOException {
        assertTrue(start(false).contains("§6[GX_Reports] §cGX_Bans was not finded and some resources have been disabled"));
        assertTrue(data("reports.yml").exists());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        assertEquals("gxreports.admin", config.getString("permission"));
        assertEquals("gxreports.delreport", config.getString("permissions.delreport"));
        assertEquals("gxreports.reportlist", config.getString("permissions.reportlist"));
        assertEquals("gxreports.reload", config.getString("permissions.reload"));
    }

    @Test
    void reportWithoutAReasonListsEachReasonAsAClickableLine() throws IOException {
        startWithPlayers();
        assertEquals(Arrays.asList("[Alice] §c[Hacking] [/report Bob Hacking]", "[Alice] §e[Spam] [/report Bob Spam]"),
                console("Alice /report Bob"));
    }

    @Test
    void reportStoresTheReportAndTellsTheStaff() throws IOException {
        startWithPlayers();
        assertEquals(Arrays.asList("[Alice] §aYou have reported Bob for Hacking.",
                "[Op] §eAlice has reported Bob for Hacking.", "[Op] §6[Open the reports] [/reports]"),
                console("Alice /report Bob Hacking"));
        assertEquals("Hacking", reports().getString("reports.Bob.reports.Alice.reason"));
    }

    @Test
    void reportRefusesAnUnknownReasonYourselfAnOfflinePlayerAndASecondReportWithinTheCooldown() throws IOException {
        startWithPlayers();
        assertEquals(Arrays.asList("[Alice] §cThat reason does not exist: use /report <player> to see the reasons."),
                console("Alice /report Bob Cheating"));
        assertEquals(Arrays.asList("[Alice] §cYou cannot report yourself."), console("Alice /report Alice Spam"));
        assertEquals(Arrays.asList("[Alice] §cNobody is not online."), console("Alice /report Nobody Spam"));
        assertNull(reports().getString("reports.Bob"));

        console("Alice /report Bob Hacking");
        List<String> again = console("Alice /report Bob Spam");
        assertEquals(1, again.size());
        assertTrue(again.get(0).matches("\\[Alice] §cYou can report again in [45] minutes\\."), again.get(0));
        assertEquals("Hacking", reports().getString("reports.Bob.reports.Alice.reason"));
    }

    @Test
    void reportsOpensASkullForEachOnlineReportedPlayerWithTheCountAndTheReasons() throws IOException {
        startWithPlayers();
        console("join Carol", "join Dave", "Alice /report Bob Hacking", "Carol /report Bob Spam",
                "Alice /report Dave Spam", "quit Dave", "Op /reports");
        assertEquals(Arrays.asList("Op has open: Reports",
                "  0: SKULL_ITEM §eBob [§7Reports of Bob: §f2, §7- §fHacking, §7- §fSpam]"), console("inventory Op"));
    }

    @Test
    void reportsRefusesWithoutPermissionAndWithNoReportsOfOnlinePlayers() throws IOException {
        startWithPlayers();
        assertEquals(Arrays.asList("[Op] §cThere are no reports of online players."), console("Op /reports"));
        console("Alice /report Bob Hacking");
        assertEquals(Arrays.asList("[Alice] §cYou need the permission §fgxreports.reportlist§c."),
                console("Alice /reports"));
        console("quit Bob");
        assertEquals(Arrays.asList("[Op] §cThere are no reports of online players."), console("Op /reports"));
    }

    @Test
    void clickingASkullTeleportsOnTheLeftAndDeletesTheReportOnTheRight() throws IOException {
        startWithPlayers();
        console("Alice /report Bob Hacking", "Op /reports");
        assertEquals(Arrays.asList("Op now stands at 10.0 64.0 -3.0"), console("click Op 0 left"));
        assertEquals(Arrays.asList("[Op] §aThe reports of Bob have been deleted."), console("click Op 0 right"));
        assertNull(reports().getString("reports.Bob"));
        assertEquals(Arrays.asList("Op has open: Reports"), console("inventory Op"));
    }

    @Test
    void delreportDeletesTheReportsAndRefusesAPlayerWithNoneOrNoName() throws IOException {
        startWithPlayers();
        console("Alice /report Bob Hacking");
        assertEquals(Arrays.asList("[Op] §aThe reports of Bob have been deleted."), console("Op /delreport Bob"));
        assertNull(reports().getString("reports.Bob"));
        assertEquals(Arrays.asList("[Op] §cBob has no reports."), console("Op /delreport Bob"));
        assertEquals(Arrays.asList("[Op] §cUse: /delreport <player>"), console("Op /delreport"));
    }

    @Test
    void gxreportsReadsAChangedConfigAgainAndRefusesWithoutPermission() throws IOException {
        startWithPlayers();
        Path config = data("config.yml").toPath();
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        Files.write(config, text.replace("has been reloaded", "was read again").getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("[Op] §aGX_Reports was read again."), console("Op /gxreports"));
        assertEquals(Arrays.asList("[Alice] §cYou need the permission §fgxreports.reload§c."),
                console("Alice /gxreports"));
    }

    @Test
    void aBanWithGXBansClearsTheBannedPlayersReportsOnly() throws IOException {
        assertTrue(start(true).contains("§6[GX_Reports] §aGX_Bans was finded and all resources have been enabled"));
        console("join Alice", "join Bob", "join Carol", "Alice /report Bob Hacking", "Alice /report Carol Spam",
                "quit Bob", "ban Bob");
        assertNull(reports().getString("reports.Bob"));
        assertEquals("Spam", reports().getString("reports.Carol.reports.Alice.reason"));
    }

    // Commands keeps the first Main that it sees, so every /reports <argument> of the tests stays in this one.
    @Test
    void reportsWithAPlayerShowsItsReportsAndReloadReloads() throws IOException {
        startWithPlayers();
        console("join Carol", "Alice /report Bob Hacking", "Carol /report Bob Spam");
        assertEquals(Arrays.asList("[Op] §eBob has 2 reports:", "[Op] §7- §fHacking", "[Op] §7- §fSpam",
                "[Op] §c[Delete the reports of Bob] [/delreport Bob]", "[Op] §b[Teleport to Bob] [/tp Bob]"),
                console("Op /reports Bob"));
        assertEquals(Arrays.asList("[Op] §cAlice has no reports."), console("Op /reports Alice"));
        assertEquals(Arrays.asList("[Op] §aGX_Reports has been reloaded."), console("Op /reports reload"));
    }
}
