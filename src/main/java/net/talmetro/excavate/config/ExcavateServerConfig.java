/*
 * Declares the server config spec as static Forge values. It also answers, for whichever player is
 * acting, which shapes and match modes are enabled and which preference values apply. Every
 * per-player answer goes through ExcavatePolicy.current(). Its disabled lists decide which shapes
 * and modes are enabled. Its lock flags decide whether a setting comes from the player's synced
 * preferences or from the built-in ExcavateSettings defaults.
 */
package net.talmetro.excavate.config;

import java.util.List;
import java.util.UUID;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The server config: the defaults every player's {@link ExcavatePolicy} starts from, and the
 * acting player's effective settings.
 */
public final class ExcavateServerConfig {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Allowed range is 1 to 16096, with a default of 256.
     */
    public static final ForgeConfigSpec.IntValue MAX_VEIN_SIZE_CAP =
            BUILDER.defineInRange("maxVeinSizeCap", 256, 1, 16096);
    public static final ForgeConfigSpec.BooleanValue LOCK_MAX_VEIN_SIZE = BUILDER.define("lockMaxVeinSize", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_RESPECT_DURABILITY =
            BUILDER.define("lockRespectDurability", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_RESPECT_HUNGER = BUILDER.define("lockRespectHunger", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_RESPECT_ENCHANTMENTS =
            BUILDER.define("lockRespectEnchantments", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_COLLECT_TO_PLAYER =
            BUILDER.define("lockCollectToPlayer", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_TOOL_TIER = BUILDER.define("lockToolTier", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_PLACE_CONSUMES_INVENTORY =
            BUILDER.define("lockPlaceConsumesInventory", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_PLACE_REPLACES_MATCHING =
            BUILDER.define("lockPlaceReplacesMatching", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_ORE_LIST = BUILDER.define("lockOreList", false);
    public static final ForgeConfigSpec.BooleanValue LOCK_ANY_LIST = BUILDER.define("lockAnyList", false);
    public static final ForgeConfigSpec.BooleanValue HARVEST_REPLANTS = BUILDER.define("harvestReplants", true);
    /**
     * Each element must be a String. The allow checks below compare an id with the policy's
     * disabled entries by equals, so an entry has to be the full namespaced id, such as
     * phoenix_excavate:blob.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_SHAPES =
            BUILDER.defineList("disabledShapes", List.of(), o -> o instanceof String);
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_MATCH_MODES =
            BUILDER.defineList("disabledMatchModes", List.of(), o -> o instanceof String);
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> USE_EXTRA_ITEMS =
            BUILDER.defineList("useExtraItems", List.of(), o -> o instanceof String);
    /**
     * At least 1, with a default of 16.
     */
    public static final ForgeConfigSpec.IntValue VEIN_BLOCKS_PER_TICK =
            BUILDER.defineInRange("veinBlocksPerTick", 16, 1, Integer.MAX_VALUE);
    /** Ticks after a trigger during which the same player's next trigger is ignored. */
    public static final ForgeConfigSpec.IntValue VEIN_TRIGGER_DEBOUNCE_TICKS =
            BUILDER.defineInRange("veinTriggerDebounceTicks", 4, 0, Integer.MAX_VALUE);
    public static final ForgeConfigSpec.ConfigValue<String> REQUIRED_ENCHANTMENT = BUILDER.define("requiredEnchantment", "");
    public static final ForgeConfigSpec.BooleanValue ALLOW_FAKE_PLAYERS = BUILDER.define("allowFakePlayerVeinMining", false);
    /**
     * Both are stored in the same namespaced string form the registries use as keys, and the
     * defaults name the two built-ins registered at startup.
     */
    public static final ForgeConfigSpec.ConfigValue<String> MACHINE_SHAPE =
            BUILDER.define("machineShape", "phoenix_excavate:blob");
    public static final ForgeConfigSpec.ConfigValue<String> MACHINE_MATCH_MODE =
            BUILDER.define("machineMatchMode", "phoenix_excavate:exact");
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ORE_LIST_DEFAULTS =
            BUILDER.defineList("oreListDefaults", List.of(), o -> o instanceof String);
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ANY_LIST_DEFAULTS =
            BUILDER.defineList("anyListDefaults", List.of(), o -> o instanceof String);

    /**
     * Static fields initialise in textual order, so this build sees every define above it; a value
     * defined after this line would not be part of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ExcavateServerConfig() {}

    /** Whether the acting player's policy leaves the shape enabled. */
    public static boolean isShapeAllowed(String id) {
        // An id missing from the disabled list counts as allowed even if no registry knows it, so
        // callers still need the registry lookup to reject unknown ids.
        return !ExcavatePolicy.current().disabledShapes().contains(id);
    }

    /** Whether the acting player's policy leaves the match mode enabled. */
    public static boolean isMatchModeAllowed(String id) {
        return !ExcavatePolicy.current().disabledMatchModes().contains(id);
    }

    public static boolean effectiveCollectToPlayer() {
        // Reads the player's synced choice unless the policy locks it; when locked, the result is
        // always false, the ExcavateSettings default. The two methods below work the same way, but
        // their locked defaults are true.
        return actingPrefs(ExcavatePolicy.current().lockCollectToPlayer()).isCollectToPlayer();
    }

    public static boolean effectiveRespectHunger() {
        return actingPrefs(ExcavatePolicy.current().lockRespectHunger()).isRespectHunger();
    }

    public static boolean effectiveRespectEnchantments() {
        return actingPrefs(ExcavatePolicy.current().lockRespectEnchantments()).isRespectEnchantments();
    }

    /**
     * The acting player's synced preferences, or the defaults when no player is acting or the
     * setting read from them is locked by the policy.
     */
    public static ExcavateSettings actingPrefs(boolean locked) {
        UUID player = ExcavatePolicy.currentPlayer();
        // The defaults are a new instance on each call, so changes made to it reach nothing.
        // VeinFinder passes false, so there the defaults appear only when no player is acting.
        return player == null || locked ? new ExcavateSettings() : ExcavatePlayerPrefs.of(player);
    }
}
