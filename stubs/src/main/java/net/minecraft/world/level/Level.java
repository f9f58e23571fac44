// Stand-in for Minecraft's Level (stubs/): a block map (air by default), its dimension, its game time and the items lying in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Level implements BlockGetter {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(ResourceLocation.parse("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(ResourceLocation.parse("the_nether"));

    /** Items dropped into the world (item entities in the game), oldest first. */
    public final List<ItemStack> droppedItems = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private long gameTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** setBlock(pos, state, flags) */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and it always returns true, with no neighbour updates; Minecraft's
        // returns false when nothing changed.
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /** getBlockEntity(pos) */
    public BlockEntity m_7702_(BlockPos pos) {
        // Always null; no block entities exist in this world.
        return null;
    }

    /** getFluidState(pos) */
    public FluidState m_6425_(BlockPos pos) {
        return FluidState.EMPTY;
    }

    /** mayInteract(player, pos): no spawn protection here. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    /** dimension() */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameTime() */
    public long m_46467_() {
        return gameTime;
    }

    /** Advances the game time by one tick, as the server's tick does. */
    public void tick() {
        gameTime++;
    }

    /** playSound(...): silent. */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
