/*
 * Carries a client's request to turn its vein on with a shape, a match mode and a VeinMode, or to
 * turn it off, and applies that request to VeinServerState on the server thread. On the wire it is
 * one boolean, followed only when on by the two ids and the mode, so the writer and the reader
 * must keep the same field order.
 */
package net.talmetro.excavate.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.talmetro.excavate.vein.VeinMode;
import net.talmetro.excavate.vein.VeinServerState;

// clientside -> server (ServerPlayer)
public class C2SSetVeinStatePacket {
    /** Null when the vein is turned off; the ids and mode are then not sent. */
    private final ResourceLocation shapeId;
    private final ResourceLocation matchModeId;
    private final VeinMode mode;

    /** Turns the vein on with the given shape, match mode and mode; nulls turn it off. */
    public C2SSetVeinStatePacket(ResourceLocation shapeId, ResourceLocation matchModeId, VeinMode mode) {
        this.shapeId = shapeId;
        this.matchModeId = matchModeId;
        this.mode = mode;
    }

    /** Reads in exactly the order encode writes. */
    public C2SSetVeinStatePacket(FriendlyByteBuf buf) {
        boolean on = buf.readBoolean();
        this.shapeId = on ? buf.m_130281_() : null;
        this.matchModeId = on ? buf.m_130281_() : null;
        this.mode = on ? buf.m_130066_(VeinMode.class) : null;
    }

    public void encode(FriendlyByteBuf buf) {
        // If any of the three is null, only false is sent; the server then decodes all three as
        // null, and setActive treats that as off.
        boolean on = this.shapeId != null && this.matchModeId != null && this.mode != null;
        buf.writeBoolean(on);
        if (on) {
            buf.m_130085_(this.shapeId);
            buf.m_130085_(this.matchModeId);
            buf.m_130068_(this.mode);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The sender is looked up inside the queued work; a packet without a sender is ignored.
        ctx.get().enqueueWork(() -> {
            // setActive is keyed by the sender's UUID, so a client can only change its own vein.
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            VeinServerState.setActive(player.m_20148_(), this.shapeId, this.matchModeId, this.mode);
        });
        // Marked handled as soon as the work is queued, before that work has run.
        ctx.get().setPacketHandled(true);
    }
}
