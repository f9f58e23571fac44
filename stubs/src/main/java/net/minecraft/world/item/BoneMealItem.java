// Stand-in for Minecraft's BoneMealItem (stubs/): bone meal; no stand-in item is one.
package net.minecraft.world.item;

public class BoneMealItem extends Item {
}
