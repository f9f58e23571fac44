/*
 * Collects a vein by a breadth-first search from the origin. It reads the size cap and the
 * neighbour pattern from the acting player's policy and synced preferences. It then expands each
 * queued position through its neighbours, keeping each neighbour that passes the shape, match,
 * breakability and tool checks. The result list also serves as the size counter, so the search
 * stops as soon as the list reaches the cap.
 */
package net.talmetro.excavate.vein;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.talmetro.excavate.api.MatchMode;
import net.talmetro.excavate.api.VeinShape;
import net.talmetro.excavate.config.ExcavatePolicy;
import net.talmetro.excavate.config.ExcavateServerConfig;
import net.talmetro.excavate.config.ExcavateSettings;

/** Finds the vein of blocks connected to an origin. */
public final class VeinFinder {

    private VeinFinder() {}

    /**
     * The origin first, then the connected positions, breadth first, that the shape contains and
     * the match mode accepts, leaving out unbreakable blocks and blocks the tool can't harvest.
     * Capped at the acting player's vein size; diagonal neighbours join only when the player
     * includes them.
     */
    public static List<BlockPos> find(BlockGetter level, BlockPos origin, Direction facing, MatchMode matchMode,
                                      VeinShape shape, ItemStack tool) {
        ExcavatePolicy.Resolved policy = ExcavatePolicy.current();
        ExcavateSettings prefs = ExcavateServerConfig.actingPrefs(false);
        // Example: with the lock off, a preference of 64 and a cap of 256 give 64, while a
        // preference of 500 gives 256; with the lock on, the cap alone applies.
        int cap = policy.lockMaxVeinSize() ? policy.maxVeinSizeCap()
                : Math.min(prefs.getMaxVeinSize(), policy.maxVeinSizeCap());
        boolean diagonals = prefs.isIncludeDiagonalNeighbors();
        BlockState originState = level.m_8055_(origin);

        List<BlockPos> vein = new ArrayList<>();
        // The origin is added without any check, so the result always contains it, even when the
        // cap is zero or less.
        vein.add(origin);
        // A position goes into seen before any test, so a rejected neighbour is never tested again
        // from another side; this holds because shape and match depend on the origin, not on the
        // path taken.
        Set<BlockPos> seen = new HashSet<>(vein);
        Deque<BlockPos> queue = new ArrayDeque<>(vein);
        while (!queue.isEmpty() && vein.size() < cap) {
            BlockPos p = queue.poll();
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        int steps = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                        // Without diagonals, only the six positions one step along a single axis
                        // pass. The cap test here stops adding partway through a neighbourhood.
                        if (steps == 0 || steps > 1 && !diagonals || vein.size() >= cap)
                            continue;
                        BlockPos n = p.m_7918_(dx, dy, dz);
                        if (!seen.add(n) || !shape.contains(origin, facing, n))
                            continue;
                        BlockState s = level.m_8055_(n);
                        if (!matchMode.matches(originState, s) || isUnbreakable(level, n, s)
                                || s.m_60834_() && !tool.m_41735_(s))
                            continue;
                        vein.add(n);
                        queue.add(n);
                    }
        }
        return vein;
    }

    /** Whether the block can't be broken at all, as bedrock can't: a negative destroy speed. */
    public static boolean isUnbreakable(BlockGetter level, BlockPos pos, BlockState state) {
        return state.m_60800_(level, pos) < 0;
    }
}
