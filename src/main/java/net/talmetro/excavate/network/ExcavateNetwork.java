package net.talmetro.excavate.network;

import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.talmetro.excavate.network.packet.C2SSetVeinStatePacket;

/** Registers mod payloads on a fixed protocol version. */
public class ExcavateNetwork {
    /**
     * Client and server must register payloads under the same version string. Changing it makes
     * them incompatible with peers still on the old value.
     */
    private static final String PROTOCOL = "1";

    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(PROTOCOL);
        // Registered client-to-server only. The handler runs on the receiving server.
        registrar.playToServer(
                C2SSetVeinStatePacket.TYPE,
                C2SSetVeinStatePacket.STREAM_CODEC,
                (payload, context) -> C2SSetVeinStatePacket.handle(payload, context));
    }

    /** Send a state c2s payload to the server. */
    public static void sendToServer(final C2SSetVeinStatePacket packet) {
        PacketDistributor.sendToServer(packet);
    }
}
