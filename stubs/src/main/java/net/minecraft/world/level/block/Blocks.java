// Stand-in for Minecraft's Blocks (stubs/): the blocks the mod, its game tests and its tests name.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block(0, false);
    /** STONE */
    public static final Block f_50069_ = new Block(1.5f, true, BlockTags.f_144282_);
    /** DIRT */
    public static final Block f_50493_ = new Block(0.5f, false);
    /** FARMLAND */
    public static final Block f_50093_ = new Block(0.6f, false);
    /** WHEAT */
    public static final CropBlock f_50092_ = new CropBlock();
    /** OAK_PLANKS */
    public static final Block f_50705_ = new Block(2.0f, false);
    /** a plain block the planting game test sets above its farmland */
    public static final Block f_50141_ = new Block(0.5f, false);
    /** OAK_LOG */
    public static final Block f_49999_ = new Block(2.0f, false, BlockTags.f_13106_);
    /** OAK_LEAVES */
    public static final LeavesBlock f_50050_ = new LeavesBlock();
    /** MUSHROOM_STEM */
    public static final Block f_50182_ = new Block(0.2f, false);
    /** RED_MUSHROOM_BLOCK */
    public static final Block f_50181_ = new Block(0.2f, false);
    /** BROWN_MUSHROOM_BLOCK */
    public static final Block f_50180_ = new Block(0.2f, false);

    private Blocks() {}
}
