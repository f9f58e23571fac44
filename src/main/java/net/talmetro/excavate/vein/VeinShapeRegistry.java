/*
 * Keeps vein shapes in a concurrent map keyed by the full id string; the map is filled during mod
 * construction and read with byId.
 */
package net.talmetro.excavate.vein;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.api.VeinShape;

/** Vein shapes by id. */
public final class VeinShapeRegistry {

    private static final Map<String, VeinShape> SHAPES = new ConcurrentHashMap<>();

    private VeinShapeRegistry() {}

    private static void register(String id, VeinShape shape) {
        // Registering an id again replaces the earlier shape. Blob accepts every position, so a
        // vein using it is bounded only by connectivity, matching and VeinFinder's size cap.
        SHAPES.put(id, shape);
    }

    /** @return the shape, or null when none has that id. */
    public static VeinShape byId(String id) {
        return SHAPES.get(id);
    }

    /** Registers the built-in shapes; running it again changes nothing. */
    public static void registerBuiltins() {
        // blob: every position connected to the origin.
        register(PhoenixExcavate.id("blob").toString(), (origin, facing, pos) -> true);
    }
}
