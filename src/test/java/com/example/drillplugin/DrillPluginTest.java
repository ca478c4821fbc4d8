/*
 * Runs the plugin end to end inside the stub Server: each test starts a server over a temporary
 * plugins folder, feeds it console lines and matches what reaches standard output against regular
 * expressions. System.out is redirected to a buffer before the server is built, so startup logging
 * is captured, and it is restored after each test. Each expect empties the buffer after checking,
 * so a pattern sees only output printed since the previous check.
 */
package com.example.drillplugin;

import static org.junit.Assert.assertTrue;

import java.io.*;
import java.nio.file.*;
import java.util.List;
import org.bukkit.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** Drives the stand-in server, which loads the plugin from plugin.yml, by console lines. */
public class DrillPluginTest {
    @Rule public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private Server server;
    private Path data;

    /**
     * Startup output is discarded so that each test's first expect starts clean.
     */
    @Before public void startWithVault() throws Exception { start(true); out.reset(); }
    @After public void restore() { System.setOut(stdout); }

    /**
     * Each call builds a new server over the same data folder. Any config lines overwrite
     * config.yml first, so the plugin reads them on enable.
     */
    private void start(boolean vault, String... config) throws Exception {
        data = Files.createDirectories(plugins.getRoot().toPath().resolve("DrillPlugin"));
        if (config.length > 0) Files.write(data.resolve("config.yml"), List.of(config));
        // UTF-8 is used on both ends so that § color characters survive decoding.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(plugins.getRoot(), vault);
    }

    /** Checks what was printed since the last check and by these lines. */
    private void expect(String regex, String... lines) throws Exception {
        for (String line : lines) server.run(line);
        String printed = out.toString("UTF-8");
        out.reset();
        // (?s) lets . cross newlines and the surrounding .* lets the regex match anywhere, so ^
        // and $ tie to the start and end of all printed text. On failure, that text becomes the
        // assertion message.
        assertTrue(printed, printed.matches("(?s).*" + regex + ".*"));
    }

    private void dropDrill(int slot) throws Exception {
        // Ends with a stopped drill that pickup can act on. The slot is an inventory index, and
        // the index of each new stack keeps rising because stacks are only appended.
        expect("stopped", "perm drill.buy", "perm drill.stop", "money 15000", "/drill buy", "use " + slot, "/drill stop");
    }

    @Test public void start() throws Exception {
        assertTrue(Files.exists(data.resolve("config.yml")));
        start(false);
        // Without Vault the plugin logs this and disables itself, so its command then reports as
        // unknown.
        expect("DrillPlugin §6v1.0.2.*Disabled due to no Vault dependency found!");
        expect("^Unknown command", "/drill");
    }

    @Test public void help() throws Exception {
        // Together, the outputs of both lines must mention stop twice and never mention reload.
        expect("^(?!.*reload).*stop.*stop", "/drill", "/drillplugin buy");
        expect("/drill reload", "perm drill.admin.reload", "/drill x");
        expect("^§cOnly players", "console drill buy");
    }

    @Test public void buy() throws Exception {
        expect("^§cNo permission.\n$", "money 20000", "/drill buy");
        // Paying 15000 out of 20000 leaves 5000.0, which is too little for the second buy below.
        expect("for 15000.*x1 §6Mining Drill \\[§7Right.*Runs 15 seconds, §cRepair: 4 DIAMOND]]\nbalance: 5000.0",
                "perm drill.buy", "/drill buy", "inv");
        expect("enough money.*]]\nbalance: 5000.0", "/drill buy", "inv");
    }

    @Test public void deployDigsUntilItsTimeIsUp() throws Exception {
        server.blocks.put(List.of(0, 40, 3), Material.BEDROCK);
        // After one tick the 3x3 slice at z = 0 is air, while x = 2 and the next slice at z = 1
        // are untouched.
        expect("AIR\nAIR\nSTONE\nSTONE\n$", "perm drill.buy", "money 30000", "/drill buy", "/drill buy", "use 0", "tick 1",
                "block 1 39 0", "block -1 41 0", "block 2 40 0", "block 0 40 1");
        expect("already running.\n\\[DIAMOND_PICKAXE x0", "use 1", "inv");
        // By tick 299 the slices up to z = 49 are dug and z = 50 is not, the bedrock placed at z =
        // 3 is still there, and pickup prints nothing.
        expect("^AIR\nSTONE\nBEDROCK\n$", "tick 298", "pickup", "block 1 41 49", "block 0 40 50", "block 0 40 3");
        // Tick 300, which is 15 seconds at 20 ticks a second, ends the run, and the drill then
        // refuses pickup without diamonds.
        expect("needs 4 DIAMOND", "tick 1", "pickup");
    }

    @Test public void stopDropsADrillToRepairWithItems() throws Exception {
        dropDrill(0);
        // The stopped drill digs no more: after 20 ticks, (0, 40, 0) is still stone.
        expect("^STONE\n.*needs 4 DIAMOND", "tick 20", "block 0 40 0", "pickup");
        // Repair takes 4 of the 5 diamonds, leaving DIAMOND x1 and a working drill in the
        // inventory.
        expect("with 4 DIAMOND.*DIAMOND x1, DIAMOND_PICKAXE x1 §6", "give DIAMOND 5", "pickup", "inv");
        // ^$ demands no output at all, since the repaired drill from slot 2 has not yet finished
        // its 300 ticks.
        expect("^$", "pickup", "use 2", "tick 280", "pickup");
    }

    @Test public void repairWithCashUntilDespawnTime() throws Exception {
        start(true, "repair_type: cash", "despawn_time: 100");
        dropDrill(0);
        expect("costs 5000", "pickup");
        // Topping up by 5000 exactly covers the repair cost, leaving 0.0.
        expect("for 5000.*Repair: 5000]]\nbalance: 0.0", "money 5000", "pickup", "inv");
        dropDrill(1);
        // After the 100-tick despawn time, pickup prints nothing.
        expect("^\\[.*x1.*x1.*]\nbalance: 0.0\n$", "tick 100", "pickup", "inv");
    }

    @Test public void reload() throws Exception {
        expect("permission", "/drill reload");
        // Rewriting both files on disk checks that reload rereads them.
        Files.writeString(data.resolve("config.yml"), "drill_cost: 100");
        Files.writeString(data.resolve("messages.yml"), "success: {drill_reloaded: Done}");
        expect("Done\n$", "perm drill.admin.reload", "/drill reload");
        // At the reloaded cost of 100, the purchase spends the whole balance.
        expect("balance: 0.0", "perm drill.buy", "money 100", "/drill buy", "inv");
    }
}
