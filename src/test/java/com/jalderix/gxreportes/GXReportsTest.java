package com.jalderix.gxreportes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test drives the plug-in through the console of the stand-in server.
class GXReportsTest {

    /**
     * JUnit gives each test a new empty folder, so plugins/GX_Reports and its reports.yml never
     * carry over from one test to the next.
     */
    @TempDir
    File folder;

    /**
     * Collects everything the server prints; console() reads it as UTF-8 and then empties it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * The stubs/gxbans path is relative to the working directory. The loader's parent still yields
     * GX_Reports' own plugin.yml, so the plug-in loads either way. The startup lines are returned
     * so tests can look for the GX_Bans notice.
     */
    private List<String> start(boolean withGXBans) throws IOException {
        URL[] plugins = withGXBans ? new URL[] {new File("stubs/gxbans").toURI().toURL()} : new URL[0];
        // With autoflush, each println lands in the buffer at once; the constructor also makes
        // this the server that Bukkit hands out.
        server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
        server.start(new URLClassLoader(plugins, getClass().getClassLoader()));
        return console();
    }

    private void startWithPlayers() throws IOException {
        start(false);
        // Bob joins at 10 64 -3, the point the teleport test expects. Only Op is opped, so only Op
        // passes permission checks and gets staff notices. The join lines are drained and dropped.
        console("join Alice", "join Bob 10 64 -3", "join Op", "op Op");
    }

    private List<String> console(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
        // Resetting after the read means the next call sees only its own output.
        output.reset();
        // \R splits on any line break, including the \r\n that println writes on Windows. Empty
        // output gives an empty list, because "".split would give a list holding one empty string.
        return printed.isEmpty() ? Arrays.<String>asList() : Arrays.asList(printed.split("\\R"));
    }

    private void assertPrints(String line, String... printed) {
        // Compares the whole ordered list, so an extra, missing or reordered line fails the test.
        assertEquals(Arrays.asList(printed), console(line));
    }

    private File data(String file) {
        return new File(folder, "plugins/GX_Reports/" + file);
    }

    /**
     * Rewrites the config.yml saved at startup; later assertions expecting "was read again" can
     * then pass only if the command rereads the file.
     */
    private void editReloadMessage() throws IOException {
        Path config = data("config.yml").toPath();
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        Files.write(config, text.replace("has been reloaded", "was read again").getBytes(StandardCharsets.UTF_8));
    }

    private YamlConfiguration reports() {
        // Reads reports.yml from disk on every call, so assertions check what was saved, not what
        // the plug-in holds in memory.
        return YamlConfiguration.loadConfiguration(data("reports.yml"));
    }

    @Test
    void startWritesTheStoreAndTheSettingsWithThePermissions() throws IOException {
        // contains rather than equals, because the startup output also holds the enabling line.
        assertTrue(start(false).contains("§6[GX_Reports] §cGX_Bans was not finded and some resources have been disabled"));
        assertTrue(data("reports.yml").exists());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        for (String key : new String[] {"delreport", "reportlist", "reload"}) {
            assertEquals("gxreports." + key, config.getString("permissions." + key));
        }
    }

    @Test
    void reportListsTheReasonsAsClickableLinesThenStoresTheReportAndTellsTheStaff() throws IOException {
        startWithPlayers();
        assertPrints("Alice /report Bob", "[Alice] §c[Hacking] [/report Bob Hacking]",
                "[Alice] §e[Spam] [/report Bob Spam]");
        // Alice gets the confirmation, and Op, the only opped player, gets the notice and a link
        // to /reports; Bob gets nothing.
        assertPrints("Alice /report Bob Hacking", "[Alice] §aYou have reported Bob for Hacking.",
                "[Op] §eAlice has reported Bob for Hacking.", "[Op] §6[Open the reports] [/reports]");
        assertEquals("Hacking", reports().getString("reports.Bob.reports.Alice.reason"));
    }

    @Test
    void reportRefusesAnUnknownReasonYourselfAnOfflinePlayerAndASecondReportWithinTheCooldown() throws IOException {
        startWithPlayers();
        assertPrints("Alice /report Bob Cheating",
                "[Alice] §cThat reason does not exist: use /report <player> to see the reasons.");
        assertPrints("Alice /report Alice Spam", "[Alice] §cYou cannot report yourself.");
        assertPrints("Alice /report Nobody Spam", "[Alice] §cNobody is not online.");
        // None of the refused reports may have been stored.
        assertNull(reports().getString("reports.Bob"));
        // A console message carries no [Name] prefix.
        assertPrints("report Bob Spam", "§cOnly players can use this command.");

        console("Alice /report Bob Hacking");
        // Both are refused, the second against a different player, so the cooldown belongs to the
        // reporter, not to the reported player.
        List<String> again = console("Alice /report Bob Spam", "Alice /report Op Spam");
        assertEquals(2, again.size());
        for (String line : again) {
            // Either 4 or 5 minutes is accepted, so the test depends neither on rounding nor on
            // how much time passes between the calls.
            assertTrue(line.matches("\\[Alice] §cYou can report again in [45] minutes\\."), line);
        }
        assertEquals("Hacking", reports().getString("reports.Bob.reports.Alice.reason"));
        // Back-dates Alice's cooldown by five minutes, so the next report gets past it and reaches
        // the already-reported check.
        Main.plugin.cooldowns.put("Alice", System.currentTimeMillis() - 5 * 60000);
        assertPrints("Alice /report Bob Spam", "[Alice] §cYou have already reported Bob.");
    }

    @Test
    void reportsOpensASkullForEachOnlineReportedPlayerWithTheCountAndTheReasons() throws IOException {
        startWithPlayers();
        // Bob has two reports, and Dave has one but has quit; Alice and Carol have none. So only
        // Bob's skull is expected, with the count and the reasons in the order given.
        console("join Carol", "join Dave", "Alice /report Bob Hacking", "Carol /report Bob Spam",
                "Bob /report Dave Spam", "quit Dave", "Op /reports");
        assertPrints("inventory Op", "Op has open: Reports",
                "  0: SKULL_ITEM §eBob [§7Reports of Bob: §f2, §7- §fHacking, §7- §fSpam]");
    }

    @Test
    void reportsRefusesWithoutPermissionAndWithNoReportsOfOnlinePlayers() throws IOException {
        startWithPlayers();
        assertPrints("Op /reports", "[Op] §cThere are no reports of online players.");
        assertPrints("reports", "§cOnly players can use this command.");
        console("Alice /report Bob Hacking");
        assertPrints("Alice /reports", "[Alice] §cYou need the permission §fgxreports.reportlist§c.");
        console("quit Bob");
        // Bob's report still exists, but he is offline, which gives the same message as having no
        // reports at all.
        assertPrints("Op /reports", "[Op] §cThere are no reports of online players.");
    }

    @Test
    void clickingASkullTeleportsOnTheLeftAndDeletesTheReportOnTheRight() throws IOException {
        startWithPlayers();
        // Bob is reported before Bobby, so Bob's skull is expected in slot 0 and Bobby's in slot
        // 1. Since Bobby starts with Bob's name, the two must be matched by full name.
        console("join Bobby", "Alice /report Bob Hacking", "Op /report Bobby Spam", "Op /reports");
        assertPrints("click Op 0 left", "Op now stands at 10.0 64.0 -3.0");
        // Deleting Bobby's reports must leave Bob's, and the open inventory is expected to be
        // redrawn with Bob's skull alone.
        assertPrints("click Op 1 right", "[Op] §aThe reports of Bobby have been deleted.");
        assertNull(reports().getString("reports.Bobby"));
        assertPrints("inventory Op", "Op has open: Reports",
                "  0: SKULL_ITEM §eBob [§7Reports of Bob: §f1, §7- §fHacking]");
        console("quit Bob");
        // Bob's skull still sits in slot 0 after he quits, but acting on it is refused.
        assertPrints("click Op 0 right", "[Op] §cBob is not online.");
    }

    @Test
    void delreportDeletesTheReportsAndRefusesAPlayerWithNoneOrNoName() throws IOException {
        startWithPlayers();
        console("Alice /report Bob Hacking");
        assertPrints("Op /delreport Bob", "[Op] §aThe reports of Bob have been deleted.");
        assertNull(reports().getString("reports.Bob"));
        // A second delete finds nothing, and from the console the same refusal arrives without a
        // prefix.
        assertPrints("Op /delreport Bob", "[Op] §cBob has no reports.");
        assertPrints("delreport Bob", "§cBob has no reports.");
        assertPrints("Op /delreport", "[Op] §cUse: /delreport <player>");
    }

    @Test
    void gxreportsReadsAChangedConfigAgainAndRefusesWithoutPermission() throws IOException {
        startWithPlayers();
        editReloadMessage();
        assertPrints("Op /gxreports", "[Op] §aGX_Reports was read again.");
        assertPrints("gxreports", "§aGX_Reports was read again.");
        assertPrints("Alice /gxreports", "[Alice] §cYou need the permission §fgxreports.reload§c.");
    }

    @Test
    void aBanWithGXBansClearsTheBannedPlayersReportsOnly() throws IOException {
        assertTrue(start(true).contains("§6[GX_Reports] §aGX_Bans was finded and all resources have been enabled"));
        console("join Alice", "join Bob", "join Carol", "Alice /report Bob Hacking", "Bob /report Carol Spam",
                "quit Bob", "ban Bob");
        assertNull(reports().getString("reports.Bob"));
        assertEquals("Spam", reports().getString("reports.Carol.reports.Bob.reason"));
    }

    // Commands keeps the first Main it sees, so all /reports <argument> cases stay in this test.
    @Test
    void reportsWithAPlayerShowsItsReportsAndReloadReloads() throws IOException {
        startWithPlayers();
        console("join Carol", "Alice /report Bob Hacking", "Carol /report Bob Spam");
        // The last two lines are clickable, each printed with the command its click runs.
        assertPrints("Op /reports Bob", "[Op] §eBob has 2 reports:", "[Op] §7- §fHacking", "[Op] §7- §fSpam",
                "[Op] §c[Delete the reports of Bob] [/delreport Bob]", "[Op] §b[Teleport to Bob] [/tp Bob]");
        assertPrints("Op /reports Alice", "[Op] §cAlice has no reports.");
        assertPrints("Alice /reports Bob", "[Alice] §cYou need the permission §fgxreports.admin§c.");
        assertPrints("Alice /reports reload", "[Alice] §cYou need the permission §fgxreports.admin§c.");
        editReloadMessage();
        assertPrints("Op /reports reload", "[Op] §aGX_Reports was read again.");
    }
}
