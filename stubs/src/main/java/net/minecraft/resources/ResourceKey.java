// Stand-in for Minecraft's ResourceKey (stubs/): a typed key, such as a dimension's.
package net.minecraft.resources;

/**
 * Keys compare by identity and each constructor call makes a new one, unlike Minecraft's
 * ResourceKey.create, which interns them.
 */
public final class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /** location() */
    public ResourceLocation m_135782_() {
        return location;
    }
}
