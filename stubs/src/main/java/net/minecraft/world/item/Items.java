// Stand-in for Minecraft's Items (stubs/): the items the mod, its game tests and its tests name, with their registry ids.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    /** NETHERITE_PICKAXE */
    public static final Item f_42395_ = register("netherite_pickaxe", new DiggerItem(BlockTags.f_144282_, 2031));
    /** a hoe */
    public static final Item f_42392_ = register("iron_hoe", new HoeItem(250));
    /** WHEAT_SEEDS */
    public static final Item f_42404_ = register("wheat_seeds", new BlockItem(Blocks.f_50092_));
    /** WHEAT */
    public static final Item f_42405_ = register("wheat", new Item());
    /** OAK_PLANKS */
    public static final Item f_42647_ = register("oak_planks", new BlockItem(Blocks.f_50705_));
    /** DIRT */
    public static final Item f_42329_ = register("dirt", new BlockItem(Blocks.f_50493_));

    private Items() {}

    private static Item register(String id, Item item) {
        if (item instanceof BlockItem blockItem) BY_BLOCK.put(blockItem.m_40614_(), item);
        return BuiltInRegistries.f_257033_.register(ResourceLocation.parse(id), item);
    }

    /** The item of a block (Item.byBlock), or null. */
    public static Item byBlock(Block block) {
        // Null for a block with no item, where Minecraft's Item.byBlock gives air.
        return BY_BLOCK.get(block);
    }
}
