/*
 * Exercises ExcavatePolicy against the tier file that writeTiers replaces. The tests cover writing
 * the example file, applying tiers by gate expression and dimension scope, and handling bad keys
 * and values. They also cover keeping the old tiers when the file is broken, caching per player,
 * and restoring the acting player after nested calls. Every test uses the same file on disk, so
 * each one writes or deletes it before resolving.
 */
package net.talmetro.excavate.config;

import static net.talmetro.excavate.TestHost.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;
import net.talmetro.excavate.TestHost;
import net.talmetro.wiki.api.gate.SuiteGates;
import org.junit.jupiter.api.Test;

class ExcavatePolicyTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * levels.
     */
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel overworld = server.m_129783_();
    private final ServerLevel nether = server.m_129880_(Level.f_46429_);

    @Test
    void theExampleFileIsWrittenOnFirstUse() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("phoenix_excavate_gates.json");
        // Deleting the file and waiting past the once-a-second check makes the next resolve find
        // the file missing and write the example.
        Files.deleteIfExists(file);
        Thread.sleep(1100);

        // With an empty tier list no tier applies, so the resolved policy equals base().
        assertEquals(ExcavatePolicy.base(), ExcavatePolicy.resolve(player(overworld)));
        JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertTrue(root.get("_about").getAsString().contains("maxVeinSizeCap"));
        assertEquals(0, root.getAsJsonArray("tiers").size());
    }

    @Test
    void tiersApplyInFileOrderWhereTheGateIsOpenAndTheScopeMatches() throws Exception {
        TestHost.writeTiers("""
                {"tiers": [
                  {"when": "test:a", "set": {"maxVeinSizeCap": 10, "veinBlocksPerTick": 3}},
                  {"when": "test:a & !test:b", "set": {"maxVeinSizeCap": 20}},
                  {"when": "test:a", "scope": "minecraft:the_nether", "set": {"veinBlocksPerTick": 9}}
                ]}""");

        // Trace for test:a in the overworld: the first tier sets the cap to 10 and the rate to 3.
        // The second tier also matches, because test:b is absent, and raises the cap to 20. The
        // third tier is skipped because it is scoped to the nether.
        ExcavatePolicy.Resolved a = ExcavatePolicy.resolve(player(overworld, "test:a"));
        assertEquals(20, a.maxVeinSizeCap());
        assertEquals(3, a.veinBlocksPerTick());
        // Holding test:b closes the second tier, so the first tier's cap of 10 stands.
        assertEquals(10, ExcavatePolicy.resolve(player(overworld, "test:a", "test:b")).maxVeinSizeCap());
        // In the nether, the third tier applies after the first, so its 9 replaces 3.
        assertEquals(9, ExcavatePolicy.resolve(player(nether, "test:a")).veinBlocksPerTick());
        assertEquals(ExcavatePolicy.base(), ExcavatePolicy.resolve(player(overworld)));
    }

    @Test
    void anUnknownKeyIsWarnedAndABadValueSkipsOnlyItsKey() throws Exception {
        TestHost.writeTiers("""
                {"tiers": [{"when": "test:c",
                  "set": {"noSuchSetting": 1, "maxVeinSizeCap": "lots", "veinBlocksPerTick": 5}}]}""");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Warnings are read from captured stderr, and the finally block restores stderr even if
        // resolve throws.
        System.setErr(new PrintStream(log, true));
        ExcavatePolicy.Resolved r;
        try {
            r = ExcavatePolicy.resolve(player(overworld, "test:c"));
        } finally {
            System.setErr(err);
        }

        // The value "lots" is rejected for maxVeinSizeCap only, so that key keeps its base value,
        // while veinBlocksPerTick in the same tier still takes 5.
        assertEquals(ExcavatePolicy.base().maxVeinSizeCap(), r.maxVeinSizeCap());
        assertEquals(5, r.veinBlocksPerTick());
        assertTrue(log.toString().contains("'noSuchSetting' is not a setting"), log.toString());
        assertTrue(log.toString().contains("bad value for 'maxVeinSizeCap'"), log.toString());
    }

    @Test
    void aBrokenFileKeepsTheOldTiersAndAChangedFileIsReloaded() throws Exception {
        TestHost.writeTiers("{\"tiers\": [{\"when\": \"test:d\", \"set\": {\"veinBlocksPerTick\": 4}}]}");
        assertEquals(4, ExcavatePolicy.resolve(player(overworld, "test:d")).veinBlocksPerTick());

        // A truncated document fails to parse, and the test expects the earlier tier to keep
        // giving 4.
        TestHost.writeTiers("{\"tiers\": [");
        assertEquals(4, ExcavatePolicy.resolve(player(overworld, "test:d")).veinBlocksPerTick());

        // A later valid write is picked up, which shows that the broken read did not stop
        // reloading.
        TestHost.writeTiers("{\"tiers\": [{\"when\": \"test:d\", \"set\": {\"veinBlocksPerTick\": 6}}]}");
        assertEquals(6, ExcavatePolicy.resolve(player(overworld, "test:d")).veinBlocksPerTick());
    }

    @Test
    void aPolicyIsCachedTwentyTicksButResolvedAfreshInAnotherDimension() throws Exception {
        TestHost.writeTiers("{\"tiers\": [{\"when\": \"test:e\", \"set\": {\"veinBlocksPerTick\": 7}}]}");
        ServerPlayer player = player(overworld);
        // Resolving before the grant caches a policy that lacks test:e.
        int base = ExcavatePolicy.resolve(player).veinBlocksPerTick();
        SuiteGates.grant(player.m_20148_(), "test:e");

        TestHost.tick(server, 19);
        // After nineteen ticks, the cached policy still ignores the new gate.
        assertEquals(base, ExcavatePolicy.resolve(player).veinBlocksPerTick());
        // Same UUID in a different level: the test expects a fresh resolve there, which sees the
        // gate and gives 7.
        ServerPlayer travelled = new ServerPlayer(nether, new GameProfile(player.m_20148_(), "tester"));
        assertEquals(7, ExcavatePolicy.resolve(travelled).veinBlocksPerTick());
        // The twentieth tick ends the cache for the original player as well.
        TestHost.tick(server, 1);
        assertEquals(7, ExcavatePolicy.resolve(player).veinBlocksPerTick());
    }

    @Test
    void callAsRestoresTheOuterScope() {
        ServerPlayer outer = player(overworld);
        ServerPlayer inner = player(overworld);

        ExcavatePolicy.runAs(outer, () -> {
            // assertSame requires callAs to return the very object that resolve gives for inner,
            // and afterwards current() must be outer's policy again.
            assertSame(ExcavatePolicy.resolve(inner), ExcavatePolicy.callAs(inner, ExcavatePolicy::current));
            assertSame(ExcavatePolicy.resolve(outer), ExcavatePolicy.current());
            assertEquals(outer.m_20148_(), ExcavatePolicy.currentPlayer());
        });
        // Once runAs returns, no player is acting.
        assertNull(ExcavatePolicy.currentPlayer());
    }
}
