/*
 * Test helpers that build a server with the mod loaded, make clientless players that hold gates,
 * and switch a player's vein on. They also drive server ticks and fire break and right-click
 * events through the Forge event bus. writeTiers rewrites the gate tier file and forces a later
 * modification time, so the policy's reload check sees every write as a change, even when two
 * writes fall in the same second.
 */
package net.talmetro.excavate;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.talmetro.excavate.vein.VeinMode;
import net.talmetro.excavate.vein.VeinServerState;
import net.talmetro.wiki.api.gate.SuiteGates;

/** The mod loaded once into the stand-in host, client and server in one game as single player runs it. */
public final class TestHost {
    /**
     * These are the same ids the built-in registrations use, so activate always selects the
     * registered blob shape and exact match mode.
     */
    public static final ResourceLocation BLOB = PhoenixExcavate.id("blob");
    public static final ResourceLocation EXACT = PhoenixExcavate.id("exact");
    /**
     * Counts tier writes; each write moves the file time one more second ahead of the clock.
     */
    private static int fileBump;

    private TestHost() {}

    /** A fresh server whose main thread is the caller's. */
    public static MinecraftServer server() {
        ModLoader.load(Dist.CLIENT);
        return new MinecraftServer();
    }

    /** A player with no client, holding the given gates. */
    public static ServerPlayer player(ServerLevel level, String... gates) {
        // A random UUID on each call makes every player distinct, so gates and vein state never
        // carry over from one player to another.
        ServerPlayer player = FakePlayerFactory.get(level, new GameProfile(UUID.randomUUID(), "tester"));
        for (String gate : gates) SuiteGates.grant(player.m_20148_(), gate);
        return player;
    }

    public static void activate(ServerPlayer player, VeinMode mode) {
        // Writes straight into VeinServerState, the same call the client's packet ends in, without
        // going through the network.
        VeinServerState.setActive(player.m_20148_(), BLOB, EXACT, mode);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Sets {@code length} blocks eastward from {@code start}. */
    public static void row(Level level, BlockPos start, int length, BlockState state) {
        // Example: a start of (0, 64, 0) with length 3 sets the blocks at x 0, 1 and 2.
        for (int i = 0; i < length; i++) level.m_7731_(start.m_7918_(i, 0, 0), state, 3);
    }

    /** @return whether the break was canceled. */
    public static boolean breakBlock(ServerPlayer player, BlockPos pos) {
        // The event carries the block state at pos as it stands before posting, so listeners see
        // the block that is about to break.
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.m_9236_(), pos,
                player.m_9236_().m_8055_(pos), player));
    }

    /** Right-clicks the top of a block with the main hand; @return whether the click was canceled. */
    public static boolean rightClick(ServerPlayer player, BlockPos pos) {
        // The hit reports the UP face and is built from pos alone.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player,
                InteractionHand.MAIN_HAND, pos, hit));
    }

    /** Replaces the tier file and waits out the policy's once-a-second check, so the next resolve reads it. */
    public static void writeTiers(String json) throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("phoenix_excavate_gates.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        // Example: the third write sets the time three seconds past now, which is later than the
        // time of any earlier write, even when both run in the same second.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 1000L * ++fileBump));
        Thread.sleep(1100);
    }
}
