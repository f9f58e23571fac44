/*
 * Drives a client login against the test server and checks three things: settings made on the
 * client reach the server's per-player copy, the server's resolved policy reaches the client's
 * threads, and logout resets both sides. Gates granted through SuiteGates switch on tier entries
 * written once in tiers(). TestHost.tick advances the server so the periodic resend can be
 * watched. JUnit builds a new instance for each test, so each test logs in under its own random
 * id, and logout() ends any session a test left open. A last test round-trips a Resolved policy
 * through a FriendlyByteBuf.
 */
package net.talmetro.excavate.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.talmetro.excavate.TestHost;
import net.talmetro.excavate.config.ExcavatePlayerPrefs;
import net.talmetro.excavate.config.ExcavatePolicy;
import net.talmetro.excavate.config.ExcavateSettings;
import net.talmetro.excavate.network.packet.C2SSetVeinStatePacket;
import net.talmetro.excavate.vein.VeinMode;
import net.talmetro.excavate.vein.VeinServerState;
import net.talmetro.wiki.api.gate.SuiteGates;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PolicySyncTest {
    private final MinecraftServer server = TestHost.server();
    /**
     * Fresh for each test instance, so gates and preferences given to one test's player never
     * match another test's id.
     */
    private final UUID id = UUID.randomUUID();

    @BeforeAll
    static void tiers() throws Exception {
        // Runs before any test. Holders of test:synced resolve to 5 blocks a tick with shape "x"
        // disabled, and holders of test:later to 8; the gates themselves are granted inside the
        // tests.
        TestHost.writeTiers("""
                {"tiers": [
                  {"when": "test:synced", "set": {"veinBlocksPerTick": 5, "disabledShapes": ["x"]}},
                  {"when": "test:later", "set": {"veinBlocksPerTick": 8}}
                ]}""");
    }

    @AfterEach
    void logout() {
        // The check is needed because the stub's logout dereferences the connection and local
        // player, which are already null when a test logged out itself, as the first test does.
        if (Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().logout();
    }

    private ServerPlayer login() {
        return Minecraft.m_91087_().login(server, new GameProfile(id, "client"));
    }

    /** The policy as the client's own threads see it. */
    private static ExcavatePolicy.Resolved clientPolicy() throws Exception {
        // ExcavatePolicy.current() on the test thread stays at base() even after login, so the
        // synced copy is read on a common-pool thread; get() rethrows anything that thread threw.
        return CompletableFuture.supplyAsync(ExcavatePolicy::current).get();
    }

    @Test
    void loginSyncsPreferencesAndPolicyAndLogoutClearsBothSides() throws Exception {
        // These are changed on the client's own settings before login, so whatever the server
        // holds afterwards can only have come through the login sync.
        ExcavateSettings mine = ExcavateSettings.get();
        mine.setRespectHunger(false);
        mine.setGeneralMiningExhaustion(false);
        mine.setCollectToPlayer(true);
        mine.setIncludeDiagonalNeighbors(true);
        mine.setMaxVeinSize(20000);
        // Granted before login, so the policy resolved at login already includes the test:synced
        // tier.
        SuiteGates.grant(id, "test:synced");

        ServerPlayer player = login();
        ExcavateSettings synced = ExcavatePlayerPrefs.of(id);
        assertFalse(synced.isRespectHunger());
        assertFalse(synced.isGeneralMiningExhaustion());
        assertTrue(synced.isRespectDurability());
        assertTrue(synced.isCollectToPlayer());
        assertTrue(synced.isIncludeDiagonalNeighbors());
        // The client asked for 20000 but the server's copy holds 16096, so this size is not taken
        // as sent.
        assertEquals(16096, synced.getMaxVeinSize());
        assertEquals(5, clientPolicy().veinBlocksPerTick());
        // The whole client copy must equal what the server resolves for this player, not just the
        // one field above.
        assertEquals(ExcavatePolicy.resolve(player), clientPolicy());
        // On the test thread current() still gives base(), so the synced policy is visible only
        // from other threads.
        assertEquals(ExcavatePolicy.base(), ExcavatePolicy.current());

        Minecraft.m_91087_().logout();
        // After logout the client's threads fall back to base(), and the server's prefs for id
        // give the default vein size again.
        assertEquals(ExcavatePolicy.base(), clientPolicy());
        assertEquals(new ExcavateSettings().getMaxVeinSize(), ExcavatePlayerPrefs.of(id).getMaxVeinSize());
    }

    @Test
    void aTierChangeReachesTheClientWithinFortyTicksAndAnUnchangedPolicyIsOnlyResentOnADimensionChange()
            throws Exception {
        ServerPlayer player = login();
        // The exact object is kept so that the identity checks below can tell a resend from no
        // resend.
        ExcavatePolicy.Resolved first = clientPolicy();

        // Forty ticks with nothing changed must leave the very same instance, so an equal policy
        // is not sent again.
        TestHost.tick(server, 40);
        assertSame(first, clientPolicy());
        // A dimension change is posted with no tier changed, yet a new instance must arrive.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        assertNotSame(first, clientPolicy());
        // Granted after login, so only the periodic check during the next 40 ticks can carry
        // test:later's value of 8 to the client.
        SuiteGates.grant(id, "test:later");
        TestHost.tick(server, 40);
        assertEquals(8, clientPolicy().veinBlocksPerTick());
    }

    @Test
    void theVeinStatePacketTurnsTheSendersVeinOnAndOff() {
        login();

        // No tick runs before the check, so the server must record this player's vein state while
        // the send call is handled.
        ExcavateNetwork.sendToServer(new C2SSetVeinStatePacket(TestHost.BLOB, TestHost.EXACT, VeinMode.PLACE));
        assertEquals(new VeinServerState.Active(TestHost.BLOB, TestHost.EXACT, VeinMode.PLACE),
                VeinServerState.active(id));
        // Sending all-null fields turns the vein off, and the server's entry for id then reads
        // null.
        ExcavateNetwork.sendToServer(new C2SSetVeinStatePacket(null, null, null));
        assertNull(VeinServerState.active(id));
    }

    @Test
    void aResolvedPolicyReadsBackAsWritten() {
        // The booleans alternate and the lists differ in size, one of them empty, so a field read
        // in the wrong order or a list dropped would break the equality.
        ExcavatePolicy.Resolved policy = new ExcavatePolicy.Resolved(12, true, false, true, false, true, false,
                true, false, true, false, List.of("s"), List.of("m", "n"), true, List.of("i"), 3, 9, "e", false,
                "shape", "mode", List.of("o"), List.of());
        // Unpooled.buffer() grows as it is written and reads from index 0, where the writing
        // began.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());

        policy.write(buf);
        assertEquals(policy, ExcavatePolicy.Resolved.read(buf));
    }
}
