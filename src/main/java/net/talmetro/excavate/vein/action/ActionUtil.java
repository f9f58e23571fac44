package net.talmetro.excavate.vein.action;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.talmetro.excavate.compat.ClaimProtectionCompat;
import net.talmetro.excavate.config.ExcavateServerConfig;

/**
 * Shared mechanics for vein actions: permission checks, drop delivery and
 * hunger exhaustion.
 */
final class ActionUtil {
    private ActionUtil() {
    }

    /** The world or a claim protection may forbid the player from changing the block. */
    static boolean mayChange(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // Both the level check and the claim check must pass.
        return level.m_7966_(player, pos) && ClaimProtectionCompat.canBreak(player, pos);
    }

    /** Gives drops to the player when collection is enabled, dropping any overflow; otherwise pops them at the position. */
    static void deliver(ServerPlayer player, ServerLevel level, BlockPos pos, List<ItemStack> drops) {
        for (ItemStack drop : drops) {
            // Empty stacks are skipped.
            if (drop.m_41619_()) {
                continue;
            }
            // The collection setting is read again for each drop.
            if (ExcavateServerConfig.effectiveCollectToPlayer()) {
                player.m_150109_().m_36054_(drop);
                if (!drop.m_41619_()) {
                    // Whatever remains in the stack after the inventory insert is thrown by the
                    // player.
                    player.m_36176_(drop, false);
                }
            } else {
                Block.m_49840_(level, pos, drop);
            }
        }
    }

    /** Adds a small exhaustion per block when hunger is respected. */
    static void exhaust(ServerPlayer player) {
        if (ExcavateServerConfig.effectiveRespectHunger()) {
            // The amount is per block; for example, 200 blocks add 1.0 exhaustion.
            player.m_36399_(0.005f);
        }
    }
}
