/*
 * A predicate that compares each candidate block state with the vein origin's state.
 */
package net.talmetro.excavate.api;

import net.minecraft.world.level.block.state.BlockState;

/** Which blocks join a vein, compared with its origin. */
@FunctionalInterface
public interface MatchMode {

    boolean matches(BlockState origin, BlockState candidate);
}
