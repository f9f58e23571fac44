// Stand-in for Minecraft's UseOnContext (stubs/): an item used on a clicked block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final ItemStack stack;
    private final BlockHitResult hit;

    /**
     * Player and hand are dropped, so there is no getPlayer or getHand; Minecraft's context keeps
     * both.
     */
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.stack = stack;
        this.hit = hit;
    }

    /** getLevel() */
    public Level m_43725_() {
        return level;
    }

    /** getClickedPos() */
    public BlockPos m_8083_() {
        return hit.m_82425_();
    }

    /** getClickedFace() */
    public Direction m_43719_() {
        return hit.m_82434_();
    }

    /** getItemInHand() */
    public ItemStack m_43722_() {
        return stack;
    }
}
