/*
 * Sends the server's resolved policy to the client. Both the buffer constructor and encode
 * delegate serialization to the policy itself, and handle installs the received policy on the
 * client.
 */
package net.talmetro.excavate.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.talmetro.excavate.config.ExcavatePolicy;

// server -> client (S->C)
public class S2CPolicyPacket {
    private final ExcavatePolicy.Resolved policy;

    public S2CPolicyPacket(ExcavatePolicy.Resolved policy) {
        this.policy = policy;
    }

    public S2CPolicyPacket(FriendlyByteBuf buf) {
        this.policy = ExcavatePolicy.Resolved.read(buf);
    }

    public void encode(FriendlyByteBuf buf) {
        this.policy.write(buf);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The client-side policy is swapped on the main thread through enqueueWork.
        ctx.get().enqueueWork(() -> ExcavatePolicy.setClient(this.policy));
        ctx.get().setPacketHandled(true);
    }
}
