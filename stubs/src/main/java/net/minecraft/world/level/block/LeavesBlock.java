// Stand-in for Minecraft's LeavesBlock (stubs/): leaves with their distance to a log.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LeavesBlock extends Block {
    /** DISTANCE */
    public static final IntegerProperty f_54418_ = new IntegerProperty("distance", 1, 7);

    LeavesBlock() {
        super(0.2f, false, BlockTags.f_13035_);
        // Only distance here; Minecraft's leaves also have persistent and waterlogged.
        m_49959_(new BlockState(this, Map.of(f_54418_, 7)));
    }
}
