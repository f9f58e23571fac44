/*
 * Keeps match modes in a concurrent map keyed by id string; registerBuiltins fills it during mod
 * construction, and byId reads from it.
 */
package net.talmetro.excavate.vein;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.api.MatchMode;

/** Match modes by id. */
public final class MatchModeRegistry {

    private static final Map<String, MatchMode> MODES = new ConcurrentHashMap<>();

    private MatchModeRegistry() {}

    private static void register(String id, MatchMode mode) {
        // Registering an id again replaces the earlier mode.
        MODES.put(id, mode);
    }

    /** @return the match mode, or null when none has that id. */
    public static MatchMode byId(String id) {
        // A null id throws NullPointerException, since ConcurrentHashMap rejects null keys.
        return MODES.get(id);
    }

    /** Registers the built-in match modes; running it again changes nothing. */
    public static void registerBuiltins() {
        // exact: the origin's state, properties included, so a young crop does not chain with mature ones.
        register(PhoenixExcavate.id("exact").toString(), (origin, candidate) -> origin.equals(candidate));
    }
}
