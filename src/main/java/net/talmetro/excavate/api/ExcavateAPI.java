/*
 * Holds the vein actions in a map keyed by action id, hands out snapshots of them, and routes the
 * feature check to ExcavateGates. Registration and reads share the class lock, so a snapshot never
 * sees a put that is only half done.
 */
package net.talmetro.excavate.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** The registered vein actions, and the feature check they run behind. */
public final class ExcavateAPI {

    private static final Map<ResourceLocation, VeinAction> ACTIONS = new LinkedHashMap<>();

    private ExcavateAPI() {}

    /** Registers an action; one registered again under its id replaces the old one. */
    public static synchronized void registerAction(VeinAction action) {
        // An id registered again keeps its first place in the order, since a LinkedHashMap does
        // not move a key when its value is replaced.
        ACTIONS.put(action.id(), action);
    }

    /** @return the actions in registration order. */
    public static synchronized List<VeinAction> getActions() {
        return List.copyOf(ACTIONS.values());
    }

    /** Whether {@code player} may use the feature {@code featureId} in {@code dimension}. */
    public static boolean isFeatureEnabled(String featureId, ResourceLocation dimension, ServerPlayer player,
                                           ItemStack held) {
        return ExcavateGates.allowed(player, featureId, dimension);
    }
}
