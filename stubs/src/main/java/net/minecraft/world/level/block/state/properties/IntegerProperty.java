// Stand-in for Minecraft's IntegerProperty (stubs/): a block state property over min..max.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty {
    private final String name;
    public final int min;
    public final int max;

    /**
     * No range check here, unlike Minecraft's, which rejects a negative min or a max not above
     * min.
     */
    public IntegerProperty(String name, int min, int max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return name;
    }
}
