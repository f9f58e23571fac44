package net.talmetro.excavate.config;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player vein-miner preferences as last sent by each client, keyed by player UUID.
 * Held in memory only.
 */
public final class ExcavatePlayerPrefs {

    private static final Map<UUID, ExcavateSettings> PREFS = new ConcurrentHashMap<>();

    private ExcavatePlayerPrefs() {}

    /** @return the player's preferences, creating a fresh record if none exists. */
    public static ExcavateSettings of(UUID player) {
        // computeIfAbsent on a ConcurrentHashMap is atomic, so racing first calls for one UUID end
        // up with the same record.
        return PREFS.computeIfAbsent(player, id -> new ExcavateSettings());
    }

    /** Drops a player's record, keeping the map bounded. */
    public static void forget(UUID player) {
        // A later of() for this UUID creates a fresh default record, not the old one.
        PREFS.remove(player);
    }

    /**
     * Applies a client sync into the player's record. The vein size is clamped to 1..16096.
     */
    public static void apply(UUID player, boolean respectHunger, boolean generalMiningExhaustion,
                             boolean respectDurability, boolean respectEnchantments,
                             boolean collectToPlayer, boolean respectToolTier,
                             boolean placeConsumesInventory, boolean placeReplacesMatching,
                             int maxVeinSize, boolean includeDiagonalNeighbors) {
        ExcavateSettings s = of(player);
        s.setRespectHunger(respectHunger);
        s.setGeneralMiningExhaustion(generalMiningExhaustion);
        s.setRespectDurability(respectDurability);
        s.setRespectEnchantments(respectEnchantments);
        s.setCollectToPlayer(collectToPlayer);
        s.setRespectToolTier(respectToolTier);
        s.setPlaceConsumesInventory(placeConsumesInventory);
        s.setPlaceReplacesMatching(placeReplacesMatching);
        // Clamped into 1..16096, so 0 or a negative becomes 1 and 20000 becomes 16096.
        s.setMaxVeinSize(Math.max(1, Math.min(maxVeinSize, 16096)));
        s.setIncludeDiagonalNeighbors(includeDiagonalNeighbors);
    }
}
