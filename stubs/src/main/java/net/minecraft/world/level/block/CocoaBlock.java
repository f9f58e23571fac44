// Stand-in for Minecraft's CocoaBlock (stubs/): cocoa, aged 0..2; the stand-in world places none.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CocoaBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_51736_ = new IntegerProperty("age", 0, 2);

    CocoaBlock() {
        // The default state carries no age here; Minecraft's cocoa starts at age 0.
        super(0, false);
    }
}
