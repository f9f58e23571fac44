/*
 * Sets the mod up when Forge constructs its entry class: the constructor registers the server
 * config spec and the network channel, then the built-in vein shapes, match modes and actions.
 * id() builds ids in the mod's namespace. The shape and match mode registries key their entries by
 * the string form of such ids, for example phoenix_excavate:blob.
 */
package net.talmetro.excavate;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.talmetro.excavate.config.ExcavateServerConfig;
import net.talmetro.excavate.network.ExcavateNetwork;
import net.talmetro.excavate.vein.MatchModeRegistry;
import net.talmetro.excavate.vein.VeinActions;
import net.talmetro.excavate.vein.VeinShapeRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Phoenix Excavate: bulk actions across a connected vein of blocks. */
@Mod(PhoenixExcavate.MOD_ID)
public final class PhoenixExcavate {
    public static final String MOD_ID = "phoenix_excavate";
    /**
     * Named by the mod id, so the mod's log lines carry phoenix_excavate as their logger name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public PhoenixExcavate() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ExcavateServerConfig.SPEC);
        ExcavateNetwork.register();
        VeinShapeRegistry.registerBuiltins();
        MatchModeRegistry.registerBuiltins();
        VeinActions.registerBuiltins();
    }

    /** A ResourceLocation in this mod's namespace. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
