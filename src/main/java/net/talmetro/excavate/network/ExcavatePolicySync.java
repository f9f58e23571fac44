package net.talmetro.excavate.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.talmetro.excavate.config.ExcavatePlayerPrefs;
import net.talmetro.excavate.config.ExcavatePolicy;
import net.talmetro.excavate.network.packet.S2CPolicyPacket;

/**
 * Server-side bookkeeping that pushes an {@link S2CPolicyPacket} to logged-in
 * players whenever their effective Excavate policy changes.
 *
 * <p>Each player's resolved policy is sampled on a slow clock and only deltas are pushed.
 *
 * <p>On a brand-new connection ({@link PlayerEvent.PlayerLoggedInEvent}) and on a
 * dimension change a packet is always sent immediately.
 */
@Mod.EventBusSubscriber(modid = "phoenix_excavate", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ExcavatePolicySync {

    /** Last policy we sent each player. Avoids spamming packets when nothing changed. */
    private static final Map<UUID, ExcavatePolicy.Resolved> LAST_SENT = new ConcurrentHashMap<>();

    /** Re-evaluate every player's policy this often (server ticks). 40 = 2 s at 20 TPS. */
    private static final int CHECK_EVERY_TICKS = 40;

    private ExcavatePolicySync() {
    }

    // ------------------------------------------------------------------ helpers

    private static void send(ServerPlayer player, boolean force) {
        // The policy is resolved on every call, even forced ones, so that the value cached below
        // always matches what the client was last sent.
        ExcavatePolicy.Resolved now = ExcavatePolicy.resolve(player);
        // A player with no cached entry compares unequal, so their first unforced check still
        // sends a packet.
        if (!force && now.equals(LAST_SENT.get(player.m_20148_()))) return;
        LAST_SENT.put(player.m_20148_(), now);
        ExcavateNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CPolicyPacket(now));
    }

    // ------------------------------------------------------------------ events

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login always forces a send, even if a stale cache entry would match, so the client never
        // starts without a policy.
        if (event.getEntity() instanceof ServerPlayer sp) send(sp, true);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Drop the cached policy so it is resolved fresh for the new dimension.
            ExcavatePolicy.forget(sp.m_20148_());
            // The send is forced even if the freshly resolved policy equals the last one sent.
            send(sp, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing this entry on logout keeps the map limited to players who are currently online.
        LAST_SENT.remove(event.getEntity().m_20148_());
        ExcavatePolicy.forget(event.getEntity().m_20148_());
        ExcavatePlayerPrefs.forget(event.getEntity().m_20148_());
    }

    /**
     * Periodic delta-sync, run at the end of every {@link #CHECK_EVERY_TICKS}-th server tick.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both START and END phases, so filtering on END runs the check once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        if (server.m_129921_() % CHECK_EVERY_TICKS != 0) return;

        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            // Unforced sends mean only players whose resolved policy changed receive a packet.
            send(sp, false);
        }
    }
}
