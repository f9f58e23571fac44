/*
 * Builds small columns of blocks in a bare Level and calls TreeFinder.find from (0,0,0) with the
 * origin's current state. A column counts only when a crown of f_50050_ touches it. The result
 * lists the origin first, and the cap bounds how many positions come back, also when two columns
 * are joined through a shared crown block.
 */
package net.talmetro.excavate.vein;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import org.junit.jupiter.api.Test;

class TreeFinderTest {
    /**
     * JUnit makes a new instance per test, so each test places its blocks in a fresh, empty Level.
     */
    private final Level level = new Level(Level.f_46428_);

    /** Logs from y 0 to 3 at x; with a crown, a leaf held by the top log on each side along x. */
    private Set<BlockPos> tree(int x, boolean crown) {
        Set<BlockPos> logs = new HashSet<>();
        for (int y = 0; y < 4; y++) {
            logs.add(new BlockPos(x, y, 0));
            level.m_7731_(new BlockPos(x, y, 0), Blocks.f_49999_.m_49966_(), 3);
        }
        if (crown) {
            // The crown blocks sit beside the column's top at y 3. Columns at x 0 and x 2
            // therefore share the crown block at x 1.
            for (int dx : new int[]{-1, 1}) {
                level.m_7731_(new BlockPos(x + dx, 3, 0),
                        Blocks.f_50050_.m_49966_().m_61124_(LeavesBlock.f_54418_, 1), 3);
            }
        }
        // Only the column positions are returned, because find's result is expected to hold no
        // crown blocks.
        return logs;
    }

    private List<BlockPos> find(int cap) {
        BlockPos origin = new BlockPos(0, 0, 0);
        // The origin's state is read at each call, so replacing the origin block between calls
        // changes what find is given.
        return TreeFinder.find(level, origin, level.m_8055_(origin), cap, ItemStack.f_41583_, true);
    }

    @Test
    void aTreeWithACrownGivesItsLogsFromTheOrigin() {
        Set<BlockPos> logs = tree(0, true);

        List<BlockPos> found = find(64);
        // The origin must come first; the rest is compared as a set, so its order is free.
        assertEquals(new BlockPos(0, 0, 0), found.get(0));
        assertEquals(logs, new HashSet<>(found));
    }

    @Test
    void aCrownlessTrunkOrANonLogGivesNull() {
        tree(0, false);
        // A column of four with no crown is rejected with null, not with an empty list.
        assertNull(find(64));

        // After the origin is replaced with f_50069_, find again gives null.
        level.m_7731_(new BlockPos(0, 0, 0), Blocks.f_50069_.m_49966_(), 3);
        assertNull(find(64));
    }

    @Test
    void aTrunkTallerThanTheCapIsFelledFromTheOriginUpToTheCap() {
        Set<BlockPos> lowest = new HashSet<>();
        // The column is 12 high and its one crown block is at the top, y 11. With a cap of 5 the
        // result must be y 0 to 4, the lowest five, not the five nearest the crown.
        for (int y = 0; y < 12; y++) {
            level.m_7731_(new BlockPos(0, y, 0), Blocks.f_49999_.m_49966_(), 3);
            if (y < 5)
                lowest.add(new BlockPos(0, y, 0));
        }
        level.m_7731_(new BlockPos(1, 11, 0), Blocks.f_50050_.m_49966_().m_61124_(LeavesBlock.f_54418_, 1), 3);

        assertEquals(lowest, new HashSet<>(find(5)));
    }

    @Test
    void treesLinkedThroughLeavesAreFelledTogetherUpToTheCap() {
        Set<BlockPos> logs = tree(0, true);
        logs.addAll(tree(2, true));

        // The column at x 2 is reached only through the crown block at x 1 it shares with the
        // first, so all 8 positions come back under a cap of 64.
        assertEquals(logs, new HashSet<>(find(64)));
        // Two columns of 4 make 8, so a cap of 5 cuts the joined set to exactly 5.
        assertEquals(5, find(5).size());
    }
}
