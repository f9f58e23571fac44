/*
 * Gives vein actions one place to ask whether a player may break the block at a position before
 * acting on it.
 */
package net.talmetro.excavate.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/** Land-claim checks for vein actions. */
public final class ClaimProtectionCompat {

    private ClaimProtectionCompat() {}

    public static boolean canBreak(ServerPlayer player, BlockPos pos) {
        // No claim mod is part of this build, so nothing is protected.
        return true;
    }
}
