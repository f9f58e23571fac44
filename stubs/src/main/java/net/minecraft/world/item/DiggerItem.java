// Stand-in for Minecraft's DiggerItem (stubs/): a tool that harvests the blocks of its tag.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends Item {
    private final TagKey<Block> mineable;

    public DiggerItem(TagKey<Block> mineable, int maxDamage) {
        super(maxDamage);
        this.mineable = mineable;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        // Tag only, with no tier check as in Minecraft's DiggerItem.
        return state.m_204336_(mineable);
    }
}
