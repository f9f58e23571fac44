// Stand-in for Minecraft's SaplingBlock (stubs/): a plant kind; the stand-in world places none.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block {
    SaplingBlock() {
        super(0, false);
    }
}
