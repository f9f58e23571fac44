package net.talmetro.excavate.network;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.network.packet.C2SPrefsPacket;
import net.talmetro.excavate.network.packet.C2SSetVeinStatePacket;
import net.talmetro.excavate.network.packet.S2CPolicyPacket;

/** Registers mod packets on a fixed protocol version. */
public class ExcavateNetwork {
    /**
     * Client and server must register packets under the same version string. Changing it makes
     * them incompatible with peers still on the old value.
     */
    private static final String PROTOCOL = "1";

    /** The mod's channel; null until {@link #register} runs. */
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(PhoenixExcavate.id("main"),
                () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
        int index = 0;
        // Registered client-to-server only. The handler runs on the receiving server.
        CHANNEL.registerMessage(index++, C2SSetVeinStatePacket.class,
                C2SSetVeinStatePacket::encode,
                C2SSetVeinStatePacket::new,
                C2SSetVeinStatePacket::handle);
        CHANNEL.registerMessage(index++, C2SPrefsPacket.class,
                C2SPrefsPacket::encode, C2SPrefsPacket::new, C2SPrefsPacket::handle);
        CHANNEL.registerMessage(index, S2CPolicyPacket.class,
                S2CPolicyPacket::encode, S2CPolicyPacket::new, S2CPolicyPacket::handle);
    }

    /** Send a state c2s packet to the server. */
    public static void sendToServer(final C2SSetVeinStatePacket packet) {
        CHANNEL.sendToServer(packet);
    }
}
