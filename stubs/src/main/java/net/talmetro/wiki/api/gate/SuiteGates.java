// Stand-in for the suite's gate API, another mod (stubs/): gates held per player, gate expressions
// ("a | b & !c"; blank is open; & binds before |) and features that require an expression.
package net.talmetro.wiki.api.gate;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class SuiteGates {
    private static final Map<UUID, Set<String>> GATES = new ConcurrentHashMap<>();
    private static final Map<String, String> FEATURES = new ConcurrentHashMap<>();

    private SuiteGates() {}

    /** Opens a gate for a player. */
    public static void grant(UUID player, String gate) {
        GATES.computeIfAbsent(player, id -> ConcurrentHashMap.newKeySet()).add(gate);
    }

    /** Makes a feature require a gate expression. */
    public static void require(String feature, String expression) {
        FEATURES.put(feature, expression);
    }

    public static boolean isOpen(ServerPlayer player, String expression) {
        if (expression == null || expression.isBlank()) return true;
        Set<String> held = GATES.getOrDefault(player.m_20148_(), Set.of());
        for (String any : expression.split("\\|")) {
            boolean all = true;
            for (String term : any.split("&")) {
                String gate = term.strip();
                boolean negated = false;
                while (gate.startsWith("!")) {
                    negated = !negated;
                    gate = gate.substring(1).strip();
                }
                all &= held.contains(gate) != negated;
            }
            if (all) return true;
        }
        return false;
    }

    /** Whether the player may use the feature; a feature with no requirement is open everywhere. */
    public static boolean allowed(ServerPlayer player, String feature, String dimension) {
        return isOpen(player, FEATURES.get(feature));
    }
}
