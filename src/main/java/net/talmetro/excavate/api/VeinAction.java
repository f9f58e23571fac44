package net.talmetro.excavate.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.talmetro.excavate.vein.VeinMode;

/** A world action bulk-performed across a vein, beyond breaking. */
public interface VeinAction {

    /** Which hook an action runs under. */
    enum Trigger {
        /** {@code BreakEvent}. */
        BREAK,
        /** {@code RightClickBlock}. */
        USE
    }

    /** Input for {@link #appliesTo} / {@link #applyTo} — the live target of the action. */
    record Context(ServerPlayer player, ServerLevel level, BlockPos origin,
                   BlockState originState, ItemStack held, Direction face, VeinMode mode) {}

    /**
     * Namespaced key of the action, as a ResourceLocation.
     */
    ResourceLocation id();

    Trigger trigger();

    /** The feature gating this action, or null for none. */
    default String featureId() {
        // Null here means no feature gates the action.
        return null;
    }

    /** Whether this action should fire for the given target. */
    boolean appliesTo(Context ctx);

    /** Per-target work; return true if the block changed. */
    boolean applyTo(Context ctx, BlockPos pos);

    /** Whether the origin block itself is also acted on. */
    default boolean includesOrigin() {
        // By default the origin itself is left alone and only the other blocks in the vein are
        // acted on.
        return false;
    }

    /** Whether only blocks of the origin's type are chained. */
    default boolean sameBlockOnly() {
        // By default the chain is not limited to the origin's block type.
        return false;
    }

    /** Return false to stop a chain early. */
    default boolean canContinue(Context ctx) {
        // The default never stops a chain early.
        return true;
    }
}
