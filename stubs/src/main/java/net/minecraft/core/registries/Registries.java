// Stand-in for Minecraft's Registries (stubs/): the block registry's key.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class Registries {
    /** BLOCK */
    public static final ResourceKey<Registry<Block>> f_256747_ = new ResourceKey<>(ResourceLocation.parse("block"));

    private Registries() {}
}
