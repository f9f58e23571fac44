// Stand-in for Minecraft's BrushItem (stubs/): a brush; no stand-in item is one.
package net.minecraft.world.item;

public class BrushItem extends Item {
}
