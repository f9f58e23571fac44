// Stand-in for Minecraft's Block (stubs/): destroy speed, tool need, tags, default state, survival and drops.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float destroySpeed;
    public final boolean requiresTool;
    public final Set<TagKey<Block>> tags;
    private BlockState defaultState = new BlockState(this, Map.of());

    @SafeVarargs
    public Block(float destroySpeed, boolean requiresTool, TagKey<Block>... tags) {
        this.destroySpeed = destroySpeed;
        this.requiresTool = requiresTool;
        this.tags = Set.of(tags);
    }

    /** registerDefaultState(state) */
    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    /** defaultBlockState() */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** asItem(): the block's item, or null. */
    public Item m_5456_() {
        return Items.byBlock(this);
    }

    /** getStateForPlacement(context) */
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** getCloneItemStack(level, pos, state) */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(m_5456_());
    }

    /** canSurvive(state, level, pos) */
    public boolean m_7898_(BlockState state, Level level, BlockPos pos) {
        return true;
    }

    /** The loot table's part: the block's item, when the tool may harvest it. */
    protected List<ItemStack> drops(BlockState state, ItemStack tool) {
        // One item or nothing; Minecraft's drops come from the block's loot table, with Fortune
        // and Silk Touch.
        if (m_5456_() == null || requiresTool && !tool.m_41735_(state)) return List.of();
        return List.of(new ItemStack(m_5456_()));
    }

    /** getDrops(state, level, pos, blockEntity, entity, tool) */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos,
                                           BlockEntity blockEntity, Player entity, ItemStack tool) {
        return state.m_60734_().drops(state, tool);
    }

    /** popResource(level, pos, stack): the stack lies in the world. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Adds the stack at once, even when empty; Minecraft's spawns an item entity only for a
        // non-empty stack with the doTileDrops rule on.
        level.droppedItems.add(stack);
    }
}
