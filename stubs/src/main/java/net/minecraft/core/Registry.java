// Stand-in for Minecraft's Registry (stubs/): the ids of registered values.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        keys.put(value, id);
        return value;
    }

    /** getKey(value) */
    public ResourceLocation m_7981_(T value) {
        // Unknown values give null here; the game's defaulted item registry gives its default id
        // instead.
        return keys.get(value);
    }
}
