// Stand-in for Minecraft's ParticleTypes (stubs/): the particle the harvest sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /** HAPPY_VILLAGER */
    public static final ParticleOptions f_123748_ = new ParticleOptions() {};

    private ParticleTypes() {}
}
