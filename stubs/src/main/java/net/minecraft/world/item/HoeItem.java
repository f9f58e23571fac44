// Stand-in for Minecraft's HoeItem (stubs/): tills dirt with air above into farmland, wearing by one.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class HoeItem extends DiggerItem {

    public HoeItem(int maxDamage) {
        super(BlockTags.f_144281_, maxDamage);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Only dirt tills here; Minecraft's hoe also tills grass blocks, dirt paths, coarse dirt
        // and rooted dirt.
        if (context.m_43719_() == Direction.DOWN || !level.m_8055_(pos).m_60713_(Blocks.f_50493_)
                || !level.m_8055_(pos.m_7494_()).m_60795_()) {
            return InteractionResult.PASS;
        }
        level.m_7731_(pos, Blocks.f_50093_.m_49966_(), 11);
        context.m_43722_().m_41622_(1);
        return InteractionResult.SUCCESS;
    }
}
