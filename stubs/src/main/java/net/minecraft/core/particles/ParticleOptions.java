// Stand-in for Minecraft's ParticleOptions (stubs/): a particle kind; the stand-in draws none.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
