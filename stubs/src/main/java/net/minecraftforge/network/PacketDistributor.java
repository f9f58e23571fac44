// Stand-in for Forge's PacketDistributor (stubs/): where a server packet goes.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    /** To one player's client. */
    public static final PacketDistributor PLAYER = new PacketDistributor();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<ServerPlayer> player) {
        // The supplier is read here, at once; Forge reads it only when sending.
        return new PacketTarget(player.get());
    }

    public record PacketTarget(ServerPlayer player) {}
}
