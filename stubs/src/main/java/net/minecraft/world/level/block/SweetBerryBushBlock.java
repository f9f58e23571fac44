// Stand-in for Minecraft's SweetBerryBushBlock (stubs/): sweet berry bush, aged 0..3; the stand-in world places none.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_57244_ = new IntegerProperty("age", 0, 3);

    SweetBerryBushBlock() {
        super(0, false);
    }
}
