// Stand-in for Minecraft's SoundEvent (stubs/): a sound; the stand-in plays none.
package net.minecraft.sounds;

public class SoundEvent {
}
