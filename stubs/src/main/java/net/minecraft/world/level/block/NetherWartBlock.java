// Stand-in for Minecraft's NetherWartBlock (stubs/): nether wart, aged 0..3; the stand-in world places none.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_54967_ = new IntegerProperty("age", 0, 3);

    NetherWartBlock() {
        super(0, false);
    }
}
