// Stand-in for Minecraft's HoneycombItem (stubs/): honeycomb; no stand-in item is one.
package net.minecraft.world.item;

public class HoneycombItem extends Item {
}
