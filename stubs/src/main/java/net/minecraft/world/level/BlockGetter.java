// Stand-in for Minecraft's BlockGetter (stubs/): reads block states.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /** getBlockState(pos) */
    BlockState m_8055_(BlockPos pos);
}
