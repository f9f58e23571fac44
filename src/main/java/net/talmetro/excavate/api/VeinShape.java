package net.talmetro.excavate.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** The region a vein may spread through, around its origin. */
@FunctionalInterface
public interface VeinShape {

    /** Whether {@code pos} lies in the shape for a vein started at {@code origin} facing {@code facing}. */
    boolean contains(BlockPos origin, Direction facing, BlockPos pos);
}
