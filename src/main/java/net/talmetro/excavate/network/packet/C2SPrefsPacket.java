/*
 * Carries a player's excavation preferences from client to server. The settings constructor
 * snapshots them on the client, encode writes nine flags and then the vein size in a fixed order,
 * and the buffer constructor reads them back in that same order on the server. handle then stores
 * the values for the sending player.
 */
package net.talmetro.excavate.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.talmetro.excavate.config.ExcavatePlayerPrefs;
import net.talmetro.excavate.config.ExcavateSettings;

// clientside -> server (ServerPlayer)
public class C2SPrefsPacket {
    private final boolean respectHunger;
    private final boolean generalMiningExhaustion;
    private final boolean respectDurability;
    private final boolean respectEnchantments;
    private final boolean collectToPlayer;
    private final boolean respectToolTier;
    private final boolean placeConsumesInventory;
    private final boolean placeReplacesMatching;
    private final boolean includeDiagonalNeighbors;
    private final int maxVeinSize;

    public C2SPrefsPacket(ExcavateSettings settings) {
        this.respectHunger = settings.isRespectHunger();
        this.generalMiningExhaustion = settings.isGeneralMiningExhaustion();
        this.respectDurability = settings.isRespectDurability();
        this.respectEnchantments = settings.isRespectEnchantments();
        this.collectToPlayer = settings.isCollectToPlayer();
        this.respectToolTier = settings.isRespectToolTier();
        this.placeConsumesInventory = settings.isPlaceConsumesInventory();
        this.placeReplacesMatching = settings.isPlaceReplacesMatching();
        this.includeDiagonalNeighbors = settings.isIncludeDiagonalNeighbors();
        this.maxVeinSize = settings.getMaxVeinSize();
    }

    /**
     * The reads must follow encode's write order exactly. Reordering or adding a field on only one
     * side would shift every later value into the wrong field.
     */
    public C2SPrefsPacket(FriendlyByteBuf buf) {
        this.respectHunger = buf.readBoolean();
        this.generalMiningExhaustion = buf.readBoolean();
        this.respectDurability = buf.readBoolean();
        this.respectEnchantments = buf.readBoolean();
        this.collectToPlayer = buf.readBoolean();
        this.respectToolTier = buf.readBoolean();
        this.placeConsumesInventory = buf.readBoolean();
        this.placeReplacesMatching = buf.readBoolean();
        this.includeDiagonalNeighbors = buf.readBoolean();
        this.maxVeinSize = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.respectHunger);
        buf.writeBoolean(this.generalMiningExhaustion);
        buf.writeBoolean(this.respectDurability);
        buf.writeBoolean(this.respectEnchantments);
        buf.writeBoolean(this.collectToPlayer);
        buf.writeBoolean(this.respectToolTier);
        buf.writeBoolean(this.placeConsumesInventory);
        buf.writeBoolean(this.placeReplacesMatching);
        buf.writeBoolean(this.includeDiagonalNeighbors);
        // The vein size is written last, after the nine booleans, to mirror the buffer
        // constructor.
        buf.m_130130_(this.maxVeinSize);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The deferred work runs on the main server thread rather than the network thread that
        // received the packet.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is no one to apply the preferences to, so the packet is
            // dropped.
            if (player == null) return;
            // The argument order here differs from the field order: maxVeinSize comes before
            // includeDiagonalNeighbors, matching apply's parameter list.
            ExcavatePlayerPrefs.apply(player.m_20148_(),
                    this.respectHunger, this.generalMiningExhaustion,
                    this.respectDurability, this.respectEnchantments,
                    this.collectToPlayer, this.respectToolTier,
                    this.placeConsumesInventory, this.placeReplacesMatching,
                    this.maxVeinSize, this.includeDiagonalNeighbors);
        });
        // The packet is marked handled right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
