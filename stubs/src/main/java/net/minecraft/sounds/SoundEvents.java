// Stand-in for Minecraft's SoundEvents (stubs/): the sound the harvest plays.
package net.minecraft.sounds;

public final class SoundEvents {
    /** CROP_BREAK */
    public static final SoundEvent f_11838_ = new SoundEvent();

    private SoundEvents() {}
}
