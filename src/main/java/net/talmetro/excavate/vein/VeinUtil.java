package net.talmetro.excavate.vein;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.talmetro.excavate.api.MatchMode;
import net.talmetro.excavate.api.VeinShape;
import net.talmetro.excavate.config.ExcavateServerConfig;

/**
 * Shared helpers for vein actions.
 */
public class VeinUtil {
    /**
     * Returns true if the block is unbreakable (indestructible).
     */
    public static boolean isUnbreakable(BlockGetter level, BlockPos pos, BlockState state) {
        return VeinFinder.isUnbreakable(level, pos, state);
    }

    /** A player's active vein configuration with every id looked up. */
    public record ActiveConfig(VeinShape shape, MatchMode matchMode) {
    }

    /**
     * Resolves a state's active ids against the registries and the server
     * shape/match filter, or null when the state is unset, filtered out, or an
     * id no longer resolves to a registered object.
     */
    public static ActiveConfig getValidatedConfig(VeinServerState.Active active) {
        // Null means the player has no active vein.
        if (active == null) {
            return null;
        }
        String shapeId = active.shapeId().toString();
        String matchModeId = active.matchModeId().toString();
        // The server filter is checked on id strings before lookup. A disallowed id yields null
        // even if it is registered.
        if (!ExcavateServerConfig.isShapeAllowed(shapeId)
                || !ExcavateServerConfig.isMatchModeAllowed(matchModeId)) {
            return null;
        }
        VeinShape shape = VeinShapeRegistry.byId(shapeId);
        MatchMode matchMode = MatchModeRegistry.byId(matchModeId);
        // Both ids must resolve; one missing entry voids the whole config.
        return shape == null || matchMode == null ? null : new ActiveConfig(shape, matchMode);
    }
}
