package net.talmetro.excavate.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.wiki.api.gate.SuiteGates;

/**
 * The gate feature namespace for Phoenix Excavate: its features are checked through
 * {@link SuiteGates} under {@code excavate:<feature>}.
 */
public final class ExcavateGates {

    private ExcavateGates() {}

    /** Full feature id for a suite namespace, e.g. {@code feature("stacker")} → {@code excavate:stacker}. */
    public static String feature(String featureId) {
        // featureId is not checked, so the result is always "excavate:" followed by exactly what
        // was passed in.
        return "excavate:" + featureId;
    }

    /**
     * Whether {@code player} may use the Excavate feature {@code featureId} in {@code dimension}.
     */
    public static boolean allowed(ServerPlayer player, String featureId, ResourceLocation dimension) {
        // The dimension goes to the gate check as its string form, the same form a policy tier's
        // scope is compared against. A null dimension throws here.
        return SuiteGates.allowed(player, feature(featureId), dimension.toString());
    }
}
