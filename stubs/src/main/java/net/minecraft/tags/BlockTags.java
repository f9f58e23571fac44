// Stand-in for Minecraft's BlockTags (stubs/): the block tags the mod and the stand-in blocks use.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** LOGS */
    public static final TagKey<Block> f_13106_ = tag("logs");
    /** LEAVES */
    public static final TagKey<Block> f_13035_ = tag("leaves");
    /** WART_BLOCKS */
    public static final TagKey<Block> f_13078_ = tag("wart_blocks");
    /** MINEABLE_WITH_HOE */
    public static final TagKey<Block> f_144281_ = tag("mineable/hoe");
    /** MINEABLE_WITH_PICKAXE */
    public static final TagKey<Block> f_144282_ = tag("mineable/pickaxe");

    private BlockTags() {}

    private static TagKey<Block> tag(String path) {
        return TagKey.m_203882_(Registries.f_256747_, ResourceLocation.parse(path));
    }
}
