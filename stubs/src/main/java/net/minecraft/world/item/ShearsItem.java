// Stand-in for Minecraft's ShearsItem (stubs/): shears; no stand-in item is one.
package net.minecraft.world.item;

public class ShearsItem extends Item {
}
