// Stand-in for Minecraft's StemBlock (stubs/): a plant kind; the stand-in world places none.
package net.minecraft.world.level.block;

public class StemBlock extends Block {
    StemBlock() {
        super(0, false);
    }
}
