// Stand-in for Minecraft's BlockEntity (stubs/): no stand-in block has one.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
