// Stand-in for Minecraft's Abilities (stubs/).
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative building, no items used up. */
    public boolean f_35937_;
}
