// Stand-in for Minecraft's SoundType (stubs/): a block's sounds; the stand-in plays none.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    /** STONE */
    public static final SoundType f_56740_ = new SoundType();
    private final SoundEvent placeSound = new SoundEvent();

    /** getPlaceSound() */
    public SoundEvent m_56777_() {
        return placeSound;
    }

    /** getVolume() */
    public float m_56773_() {
        return 1.0F;
    }

    /** getPitch() */
    public float m_56774_() {
        return 1.0F;
    }
}
