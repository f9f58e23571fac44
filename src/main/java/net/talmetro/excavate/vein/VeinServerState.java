/*
 * Keeps each player's vein selection in a concurrent map keyed by UUID; setActive writes it from
 * the client's packet, and active() reads it back.
 */
package net.talmetro.excavate.vein;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Each player's active vein, as their client last set it. */
public final class VeinServerState {

    /** A vein that is on: its shape, its match mode and what it does. */
    public record Active(ResourceLocation shapeId, ResourceLocation matchModeId, VeinMode mode) {}

    private static final Map<UUID, Active> ACTIVE = new ConcurrentHashMap<>();

    private VeinServerState() {}

    /** @return the player's active vein, or null when it is off. */
    public static Active active(UUID player) {
        return ACTIVE.get(player);
    }

    /** Turns the player's vein on; any null turns it off. */
    public static void setActive(UUID player, ResourceLocation shapeId, ResourceLocation matchModeId, VeinMode mode) {
        // Off is stored as an absent entry, never as an Active with null parts, so any non-null
        // result from active() has all three values set.
        if (shapeId == null || matchModeId == null || mode == null) ACTIVE.remove(player);
        else ACTIVE.put(player, new Active(shapeId, matchModeId, mode));
    }
}
