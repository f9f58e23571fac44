// Stand-in for Minecraft's CropBlock (stubs/): wheat, aged 0..7, living on farmland; drops its seeds, and its produce when mature.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_52244_ = new IntegerProperty("age", 0, 7);

    CropBlock() {
        super(0, false);
        m_49959_(new BlockState(this, Map.of(f_52244_, 0)));
    }

    /** isMaxAge(state) */
    public boolean m_52307_(BlockState state) {
        return state.m_61143_(f_52244_) >= 7;
    }

    /** getStateForAge(age) */
    public BlockState m_52289_(int age) {
        return m_49966_().m_61124_(f_52244_, age);
    }

    @Override
    public boolean m_7898_(BlockState state, Level level, BlockPos pos) {
        // Farmland alone; Minecraft's crop also needs light level 8 or open sky.
        return level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_);
    }

    @Override
    protected List<ItemStack> drops(BlockState state, ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>(super.drops(state, tool));
        if (m_52307_(state)) drops.add(new ItemStack(Items.f_42405_));
        return drops;
    }
}
