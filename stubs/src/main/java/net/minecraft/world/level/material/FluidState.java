// Stand-in for Minecraft's FluidState (stubs/): the stand-in world holds no fluids.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    /** isEmpty() */
    public boolean m_76178_() {
        // Always true here, unlike Minecraft, where only the empty fluid is empty.
        return true;
    }
}
