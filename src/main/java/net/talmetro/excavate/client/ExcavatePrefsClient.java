package net.talmetro.excavate.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.talmetro.excavate.config.ExcavatePolicy;
import net.talmetro.excavate.config.ExcavateSettings;
import net.talmetro.excavate.network.ExcavateNetwork;
import net.talmetro.excavate.network.packet.C2SPrefsPacket;

/**
 * Client-side: on login, hands the server this player's preferences from {@link ExcavateSettings}.
 *
 * <p>Registered automatically ({@code bus = FORGE, value = Dist.CLIENT}).
 */
@Mod.EventBusSubscriber(modid = "phoenix_excavate", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ExcavatePrefsClient {

    private ExcavatePrefsClient() {}

    /**
     * Sends the server the player's stored preferences, if connected and the network channel exists.
     */
    public static void sendPreferences() {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is sent and nothing is queued while there is no connection or no local player,
        // so a call made too early does nothing.
        if (mc.m_91403_() == null || mc.f_91074_ == null) return;
        if (ExcavateNetwork.CHANNEL == null) return; // not yet initialized
        ExcavateNetwork.CHANNEL.sendToServer(
                new C2SPrefsPacket(
                        ExcavateSettings.get()));
    }

    @SubscribeEvent
    public static void onLoggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Sending on every login means each server, including one reached after a logout, gets
        // this client's current preferences.
        sendPreferences();
    }

    /** Drop the client-side shadow so a later session (possibly another server) starts clean. */
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // With the shadow cleared, current() on the client falls back to the base policy until the
        // next server syncs one.
        ExcavatePolicy.setClient(null);
    }
}
