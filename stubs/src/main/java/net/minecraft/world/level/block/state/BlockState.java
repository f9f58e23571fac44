// Stand-in for Minecraft's BlockState (stubs/): a block with its property values; equal values are one state.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class BlockState {
    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    public BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    /** getBlock() */
    public Block m_60734_() {
        return block;
    }

    /** hasProperty(property) */
    public boolean m_61138_(IntegerProperty property) {
        return values.containsKey(property);
    }

    /** getValue(property) */
    public Integer m_61143_(IntegerProperty property) {
        if (!m_61138_(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        return values.get(property);
    }

    /** setValue(property, value) */
    public BlockState m_61124_(IntegerProperty property, int value) {
        if (!m_61138_(property) || value < property.min || value > property.max) {
            throw new IllegalArgumentException(property + "=" + value + " is not a value of " + block);
        }
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        // Every call builds a new object, unlike Minecraft, which hands back one shared instance
        // per set of values, so compare states with equals here rather than ==.
        return new BlockState(block, changed);
    }

    /** is(block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** is(tag) */
    public boolean m_204336_(TagKey<Block> tag) {
        return block.tags.contains(tag);
    }

    /** isAir() */
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /** canBeReplaced(): in the stand-in, only air. */
    public boolean m_247087_() {
        return m_60795_();
    }

    /** requiresCorrectToolForDrops() */
    public boolean m_60834_() {
        return block.requiresTool;
    }

    /** getDestroySpeed(level, pos): negative for an unbreakable block. */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroySpeed;
    }

    /** canSurvive(level, pos) */
    public boolean m_60710_(Level level, BlockPos pos) {
        return block.m_7898_(this, level, pos);
    }

    /** getSoundType() */
    public SoundType m_60827_() {
        // Every state reports the stone sound here, whatever its block, unlike Minecraft, where
        // the sound comes from the block.
        return SoundType.f_56740_;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block) * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + values.toString();
    }
}
