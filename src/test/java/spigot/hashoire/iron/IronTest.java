/*
 * Drives the plugin end to end: each test boots a CraftServer on the test class loader, feeds it
 * console lines through run, and checks the captured standard output and the files under DATA.
 * start wipes the plugins folder and redirects System.out before restart loads the plugin, so
 * enable messages are captured and each test begins with no saved point, stats or config. restart
 * disables any running server before building the next one on the same files, which is how tests
 * check what survives a restart. stop disables the last server and restores System.out.
 */
package spigot.hashoire.iron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plugin in the stand-in server (working folder target/) through its console lines. */
class IronTest {
    /**
     * Relative path, so it resolves against the working folder, like the plugins folder that start
     * deletes.
     */
    private static final Path DATA = Path.of("plugins/HashOIREIron");
    /**
     * Joins Alice at 0 64 0 with faction A (the word after the coordinates), makes her op so her
     * permission checks pass, then sets the point as her.
     */
    private static final String SETPOINT = "join Alice 0 64 0 A|op Alice|as Alice iron setpoint";
    private final PrintStream stdout = System.out;
    /**
     * Holds all printed output; run resets it on each call, but start leaves the enable output in
     * it for the first test to read.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private CraftServer server;

    @BeforeEach
    void start() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Reverse order puts each path before its parent, e.g.
                // plugins/HashOIREIron/config.yml before plugins/HashOIREIron, so each folder is
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Autoflush, and set before restart so the plugin's enable messages land in out.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        restart();
    }

    @AfterEach
    void stop() {
        server.disable();
        System.setOut(stdout);
    }

    private void restart() throws ReflectiveOperationException {
        // The previous server is disabled first so the plugin runs its disable steps, and the new
        // server starts with an empty scheduler, so old timers cannot fire.
        if (server != null) {
            server.disable();
        }
        server = new CraftServer();
        // Set before load because plugin code reaches the server through Bukkit's static methods.
        Bukkit.setServer(server);
        server.load(getClass().getClassLoader());
    }

    /** Console lines, split at |; returns what they printed. */
    private String run(String lines) {
        out.reset();
        for (String line : lines.split("\\|")) {
            server.console(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String read(String file) throws IOException {
        return Files.readString(DATA.resolve(file));
    }

    @Test
    void enableWritesFilesAndDisableRemovesIron() throws Exception {
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("[broadcast] §cERROR: No spawnpoint defined."));
        assertTrue(Files.exists(DATA.resolve("setpoint.yml")) && Files.exists(DATA.resolve("stats.yml")));
        assertTrue(read("config.yml").contains("enableScheduleTimer: true"));
        assertTrue(Files.exists(Path.of("plugins/bStats/config.yml")));
        // Edits a value on disk so the restart below can show that enabling keeps existing config
        // values.
        Files.writeString(DATA.resolve("config.yml"), read("config.yml").replace("&7Player", "Edited"));
        run(SETPOINT + "|iron now");
        out.reset();
        // Disabling must print OFF and clear both blocks; the server still answers block lines
        // afterwards.
        server.disable();
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("OFF"));
        assertEquals("AIR\nAIR\n", run("block 0 64 0|block 0 65 0"));
        Iron.location = null; // as in a new server process
        // The restart must then load the point from setpoint.yml, so no error is broadcast and
        // iron now builds obsidian at 0 64 0.
        restart();
        assertFalse(out.toString(StandardCharsets.UTF_8).contains("No spawnpoint defined"));
        assertTrue(read("config.yml").contains("playerName: Edited"));
        assertTrue(run("iron now|block 0 64 0").endsWith("OBSIDIAN\n"));
    }

    @Test
    void infoShowsCustomDesc() {
        assertTrue(run("iron").contains("§7Break both obsidian blocks of the IRON"));
    }

    @Test
    void setpointSavesPlayerLocationButNotConsoles() throws IOException {
        run("join Bob 1 70 2|op Bob|as Bob iron setpoint");
        // The join line sets no angles, so yaw and pitch are 0.0 and the point is stored as
        // world:1.0:70.0:2.0:0.0:0.0.
        assertTrue(read("setpoint.yml").contains("Location: world:1.0:70.0:2.0:0.0:0.0"));
        assertTrue(run("iron setpoint").contains("You have to be connected to do this !"));
    }

    @Test
    void createCountsDownThenBuildsAtPointSetAfterStart() throws IOException {
        String countdown = run(SETPOINT + "|iron create|tick 6019|block 0 65 0");
        int at = 0;
        for (String left : new String[] {"5 minutes", "4 minutes", "3 minutes", "2 minutes", "1 minute", "30 seconds",
                "10 seconds", "5 seconds", "4 seconds", "3 seconds", "2 seconds", "1 second"}) {
            // Searching from the previous hit makes the twelve messages count only in this order;
            // a missing one gives -1 and fails with its name.
            at = countdown.indexOf("The IRON spawns in " + left, at);
            assertTrue(at > 0, left);
        }
        // After 6019 ticks nothing is built yet; the next tick builds both blocks.
        assertTrue(countdown.endsWith("AIR\n"));
        assertTrue(run("tick 1|block 0 64 0|block 0 65 0").endsWith("The IRON has spawned!\n[broadcast] §9§l--------------------------------\nOBSIDIAN\nOBSIDIAN\n"));
        // With setpoint.yml emptied, any task still reading the point would broadcast No
        // spawnpoint defined, so silence over 100 ticks after the capture shows the countdown has
        // stopped.
        Files.writeString(DATA.resolve("setpoint.yml"), "");
        run("hold Alice iron_pickaxe|break Alice 0 64 0|break Alice 0 65 0");
        assertFalse(run("tick 100").contains("No spawnpoint defined"), "the ended countdown still runs");
    }

    @Test
    void createOrNowDuringCountdownBuildsOnce() {
        // Hits are counted as split pieces minus one, e.g. "x A y" split at A gives two pieces,
        // one hit; this holds only while text follows the last hit, since split drops a trailing
        // empty piece.
        assertEquals(1, run(SETPOINT + "|iron create|tick 100|iron create|tick 6100").split("spawns in 4 minutes").length - 1);
        assertEquals(1, run("iron delete|iron create|tick 100|iron now|tick 6100").split("has spawned!").length - 1);
        assertEquals(2, Iron.totemblocks.size());
    }

    @Test
    void nowBuildsTheIronAtOnce() {
        assertTrue(run(SETPOINT + "|iron now|block 0 64 0|block 0 65 0").endsWith("IRON successfully created !\nOBSIDIAN\nOBSIDIAN\n"));
    }

    @Test
    void createAndNowRefuseWithoutPointOrWithIronStanding() {
        assertEquals(2, run("iron create|iron now").split("Please set IRON spawnpoint.").length - 1);
        assertEquals(2, run(SETPOINT + "|iron now|iron create|iron now").split("An IRON is already created !").length - 1);
    }

    @Test
    void deleteRemovesIronBlocksAfterPointMoved() {
        // The point moves to 5 64 5 after the build, so delete must clear the blocks where the
        // iron stands, not the saved point.
        run(SETPOINT + "|iron now|join Bob 5 64 5|op Bob|as Bob iron setpoint");
        assertTrue(run("iron delete|block 0 64 0|block 0 65 0").endsWith("Cancellation of the IRON\nAIR\nAIR\n"));
        assertTrue(run("iron delete").contains("No current IRON"));
    }

    @Test
    void reloadReadsEditedConfig() throws IOException {
        Files.writeString(DATA.resolve("config.yml"), read("config.yml").replace("&7Break both", "Reloaded"));
        assertTrue(run("iron reload|iron").contains("Reloaded obsidian blocks"));
    }

    @Test
    void schedulerTimerSavesFlag() throws IOException {
        assertTrue(run("iron schedulertimer false").contains("SchedulerTimer set to false"));
        assertTrue(read("config.yml").contains("enableScheduleTimer: false"));
        assertTrue(run("iron schedulertimer maybe").contains("Please use: §atrue §cor §bfalse§c."));
        assertTrue(run("iron timer true").contains("Usage: /iron schedulertimer <true/false>"));
    }

    @Test
    void scheduledStartBeginsCountdown() throws Exception {
        run(SETPOINT);
        restart();
        // The scheduled start fires on the 72020th tick after enabling, not one tick earlier.
        assertFalse(run("tick 72019").contains("spawns in"));
        assertTrue(run("tick 1").contains("The IRON spawns in 5 minutes"));
        restart();
        // With the point erased after the restart, the scheduled start reports the missing point
        // exactly once over 72100 ticks.
        Files.writeString(DATA.resolve("setpoint.yml"), "");
        assertEquals(1, run("tick 72100").split("No spawnpoint defined").length - 1);
    }

    @Test
    void disabledTimerStartsNoCountdown() throws Exception {
        run(SETPOINT + "|iron schedulertimer false");
        restart();
        assertFalse(run("tick 72020").contains("spawns in"));
    }

    @Test
    void captureByOneFactionWinsAndCounts() throws IOException {
        String first = run(SETPOINT + "|iron now|hold Alice iron_pickaxe|break Alice 0 65 0");
        assertTrue(first.contains("§7Player Alice §7(§aA§7) §7begins the destruction of the IRON!\n[broadcast] §8[§cIRON§8] §c1 §7block remaining."));
        String win = run("break Alice 0 64 0|block 0 64 0|block 0 65 0");
        assertTrue(win.contains("[firework] [BALL_LARGE GREEN fade ORANGE trail] power 0"));
        assertTrue(win.contains("§aThe faction A §awins the IRON!"));
        assertTrue(win.contains("[console] /say The IRON has been captured!"));
        assertTrue(win.endsWith("AIR\nAIR\n"));
        assertTrue(read("stats.yml").contains("A: 1"));
        run("iron now|break Alice 0 64 0|break Alice 0 65 0");
        assertTrue(read("stats.yml").contains("A: 2"));
        // After two captures the scheduled start still begins one countdown, so a capture does not
        // stop that timer.
        assertEquals(1, run("tick 72020").split("The IRON spawns in 5 minutes").length - 1);
    }

    @Test
    void captureRefusesWildernessAndWrongToolAndIgnoresOtherBlocks() {
        run(SETPOINT + "|iron now|join Nobody 3 64 3");
        // Nobody joined without a faction word, so has none; Alice still holds air, the default
        // hand, so the tool check refuses her.
        assertTrue(run("break Nobody 0 64 0|block 0 64 0").endsWith("You must be in a faction to break the IRON.\nOBSIDIAN\n"));
        assertTrue(run("break Alice 0 64 0|block 0 64 0").endsWith("You must use an iron pickaxe to break the IRON.\nOBSIDIAN\n"));
        assertEquals("", run("break Nobody 3 63 3"));
    }

    @Test
    void rivalFactionLastBlockRebuildsIron() {
        run(SETPOINT + "|iron now|hold Alice iron_pickaxe|join Bob 1 64 1 B|hold Bob iron_pickaxe|break Alice 0 65 0");
        String denied = run("break Bob 0 64 0|block 0 64 0|block 0 65 0");
        // Bob of faction B breaking the last block after A claimed the first is refused, and both
        // blocks are rebuilt.
        assertTrue(denied.contains("§7Player Bob §c(§aB§c) §ccannot take the IRON, it was claimed by A\n[firework] [STAR RED fade BLUE trail] power 0"));
        assertTrue(denied.endsWith("OBSIDIAN\nOBSIDIAN\n"));
        assertTrue(run("break Bob 0 65 0").contains("Bob §7(§aB§7) §7begins the destruction"));
    }

    @Test
    void commandsWithoutPermissionAnswerNoPerm() {
        String answers = run("join Eve 0 64 0|as Eve iron create|as Eve iron setpoint|as Eve iron delete|as Eve iron now|as Eve iron reload");
        // Eve is not op, so hasPermission is false and five of the commands refuse her;
        // schedulertimer gives her no reply at all.
        assertEquals(5, answers.split("\\[Eve\\] §8\\[§cIRON§8\\] §cYou do not have permission to do this.").length - 1);
        assertEquals("", run("as Eve iron schedulertimer true"));
    }
}
