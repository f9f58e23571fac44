package net.talmetro.excavate.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.wiki.api.gate.SuiteGates;

/**
 * Phoenix Excavate's per-player policy.
 *
 * <p>A player's policy starts at the server config values; then every tier in
 * {@code config/phoenix_excavate_gates.json} whose gate expression is open for the player and
 * whose scope matches the player's dimension writes its settings over it, in file order. The
 * file is written out with an example on first run.
 *
 * <p>Unknown keys are warned about and ignored.
 *
 * <p>Server half: {@link #runAs} / {@link #callAs} make the acting player's policy current for
 * the thread. Client half: {@link #current} outside a scope returns the policy the server synced.
 */
public final class ExcavatePolicy {

    // region Resolved

    /**
     * The resolved policy for one player: every default, every lock, every list. Also the form
     * that is synced to the client.
     */
    public record Resolved(
            int maxVeinSizeCap,
            // locks: true = pinned
            boolean lockMaxVeinSize,
            boolean lockRespectDurability,
            boolean lockRespectHunger,
            boolean lockRespectEnchantments,
            boolean lockCollectToPlayer,
            boolean lockToolTier,
            boolean lockPlaceConsumesInventory,
            boolean lockPlaceReplacesMatching,
            boolean lockOreList,
            boolean lockAnyList,
            // lists / global defaults
            List<String> disabledShapes,
            List<String> disabledMatchModes,
            boolean harvestReplants,
            List<String> useExtraItems,
            int veinBlocksPerTick,
            int veinTriggerDebounceTicks,
            String requiredEnchantment,
            boolean allowFakePlayers,
            String machineShape,
            String machineMatchMode,
            List<String> oreListDefaults,
            List<String> anyListDefaults
    ) {
        /** Writes this policy for a client sync. */
        public void write(FriendlyByteBuf buf) {
            // The field order here is the wire format. read() must consume exactly the same types
            // in exactly the same order, so a new field goes into both at the same position.
            buf.m_130130_(maxVeinSizeCap);
            buf.writeBoolean(lockMaxVeinSize);
            buf.writeBoolean(lockRespectDurability);
            buf.writeBoolean(lockRespectHunger);
            buf.writeBoolean(lockRespectEnchantments);
            buf.writeBoolean(lockCollectToPlayer);
            buf.writeBoolean(lockToolTier);
            buf.writeBoolean(lockPlaceConsumesInventory);
            buf.writeBoolean(lockPlaceReplacesMatching);
            buf.writeBoolean(lockOreList);
            buf.writeBoolean(lockAnyList);
            buf.m_236828_(disabledShapes, FriendlyByteBuf::m_130070_);
            buf.m_236828_(disabledMatchModes, FriendlyByteBuf::m_130070_);
            buf.writeBoolean(harvestReplants);
            buf.m_236828_(useExtraItems, FriendlyByteBuf::m_130070_);
            buf.m_130130_(veinBlocksPerTick);
            buf.m_130130_(veinTriggerDebounceTicks);
            buf.m_130070_(requiredEnchantment);
            buf.writeBoolean(allowFakePlayers);
            buf.m_130070_(machineShape);
            buf.m_130070_(machineMatchMode);
            buf.m_236828_(oreListDefaults, FriendlyByteBuf::m_130070_);
            buf.m_236828_(anyListDefaults, FriendlyByteBuf::m_130070_);
        }

        /** Reads a policy a server sent; the mirror of {@link #write}. */
        public static Resolved read(FriendlyByteBuf buf) {
            // Arguments are read in write() order and so line up with the record components.
            // Reordering either side shifts every later field.
            return new Resolved(
                    buf.m_130242_(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(),
                    buf.m_236845_(FriendlyByteBuf::m_130277_),
                    buf.m_236845_(FriendlyByteBuf::m_130277_),
                    buf.readBoolean(),
                    buf.m_236845_(FriendlyByteBuf::m_130277_),
                    buf.m_130242_(), buf.m_130242_(),
                    buf.m_130277_(), buf.readBoolean(),
                    buf.m_130277_(), buf.m_130277_(),
                    buf.m_236845_(FriendlyByteBuf::m_130277_),
                    buf.m_236845_(FriendlyByteBuf::m_130277_)
            );
        }
    }

    /** A resolve-in-progress: starts at the server config values, tiers write over it, then it freezes. */
    private static final class Mutable {
        /**
         * The server config is read each time a Mutable is built, so a config change shows up on
         * the next uncached resolve.
         */
        int maxVeinSizeCap = ExcavateServerConfig.MAX_VEIN_SIZE_CAP.get();
        boolean lockMaxVeinSize = ExcavateServerConfig.LOCK_MAX_VEIN_SIZE.get();
        boolean lockRespectDurability = ExcavateServerConfig.LOCK_RESPECT_DURABILITY.get();
        boolean lockRespectHunger = ExcavateServerConfig.LOCK_RESPECT_HUNGER.get();
        boolean lockRespectEnchantments = ExcavateServerConfig.LOCK_RESPECT_ENCHANTMENTS.get();
        boolean lockCollectToPlayer = ExcavateServerConfig.LOCK_COLLECT_TO_PLAYER.get();
        boolean lockToolTier = ExcavateServerConfig.LOCK_TOOL_TIER.get();
        boolean lockPlaceConsumesInventory = ExcavateServerConfig.LOCK_PLACE_CONSUMES_INVENTORY.get();
        boolean lockPlaceReplacesMatching = ExcavateServerConfig.LOCK_PLACE_REPLACES_MATCHING.get();
        boolean lockOreList = ExcavateServerConfig.LOCK_ORE_LIST.get();
        boolean lockAnyList = ExcavateServerConfig.LOCK_ANY_LIST.get();
        boolean harvestReplants = ExcavateServerConfig.HARVEST_REPLANTS.get();
        /**
         * Lists are copied so that tier writes never touch the config's own lists.
         */
        List<String> disabledShapes = new ArrayList<>(ExcavateServerConfig.DISABLED_SHAPES.get());
        List<String> disabledMatchModes = new ArrayList<>(ExcavateServerConfig.DISABLED_MATCH_MODES.get());
        List<String> useExtraItems = new ArrayList<>(ExcavateServerConfig.USE_EXTRA_ITEMS.get());
        int veinBlocksPerTick = ExcavateServerConfig.VEIN_BLOCKS_PER_TICK.get();
        int veinTriggerDebounceTicks = ExcavateServerConfig.VEIN_TRIGGER_DEBOUNCE_TICKS.get();
        String requiredEnchantment = ExcavateServerConfig.REQUIRED_ENCHANTMENT.get();
        boolean allowFakePlayers = ExcavateServerConfig.ALLOW_FAKE_PLAYERS.get();
        String machineShape = ExcavateServerConfig.MACHINE_SHAPE.get();
        String machineMatchMode = ExcavateServerConfig.MACHINE_MATCH_MODE.get();
        List<String> oreListDefaults = new ArrayList<>(ExcavateServerConfig.ORE_LIST_DEFAULTS.get());
        List<String> anyListDefaults = new ArrayList<>(ExcavateServerConfig.ANY_LIST_DEFAULTS.get());

        /**
         * Applies one {@code set} key. Returns {@code false} for an unknown key so the file
         * loader can warn about it.
         */
        boolean set(String key, JsonElement v) {
            switch (key) {
                // Floored at 1, so a tier value of 0 or below becomes 1. A value that is not a
                // number throws, and the caller handles that.
                case "maxVeinSizeCap" -> maxVeinSizeCap = Math.max(1, v.getAsInt());
                case "lockMaxVeinSize" -> lockMaxVeinSize = v.getAsBoolean();
                case "lockRespectDurability" -> lockRespectDurability = v.getAsBoolean();
                case "lockRespectHunger" -> lockRespectHunger = v.getAsBoolean();
                case "lockRespectEnchantments" -> lockRespectEnchantments = v.getAsBoolean();
                case "lockCollectToPlayer" -> lockCollectToPlayer = v.getAsBoolean();
                case "lockToolTier" -> lockToolTier = v.getAsBoolean();
                case "lockPlaceConsumesInventory" -> lockPlaceConsumesInventory = v.getAsBoolean();
                case "lockPlaceReplacesMatching" -> lockPlaceReplacesMatching = v.getAsBoolean();
                case "lockOreList" -> lockOreList = v.getAsBoolean();
                case "lockAnyList" -> lockAnyList = v.getAsBoolean();
                case "harvestReplants" -> harvestReplants = v.getAsBoolean();
                // A list key replaces the earlier list outright. It does not add to it.
                case "disabledShapes" -> disabledShapes = strings(v);
                case "disabledMatchModes" -> disabledMatchModes = strings(v);
                case "useExtraItems" -> useExtraItems = strings(v);
                case "veinBlocksPerTick" -> veinBlocksPerTick = Math.max(1, v.getAsInt());
                case "veinTriggerDebounceTicks" -> veinTriggerDebounceTicks = Math.max(0, v.getAsInt());
                case "requiredEnchantment" -> requiredEnchantment = v.getAsString();
                // The file key differs from the field name it sets.
                case "allowFakePlayerVeinMining" -> allowFakePlayers = v.getAsBoolean();
                case "machineShape" -> machineShape = v.getAsString();
                case "machineMatchMode" -> machineMatchMode = v.getAsString();
                case "oreListDefaults" -> oreListDefaults = strings(v);
                case "anyListDefaults" -> anyListDefaults = strings(v);
                // An unknown key changes no field.
                default -> {
                    return false;
                }
            }
            return true;
        }

        /**
         * A bare value becomes a one-element list, so "x" and ["x"] give the same result.
         */
        private static List<String> strings(JsonElement v) {
            List<String> out = new ArrayList<>();
            if (v.isJsonArray()) {
                v.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
            } else {
                out.add(v.getAsString());
            }
            return out;
        }

        Resolved done() {
            // List.copyOf freezes the lists, so the Resolved stays unchanged even if this Mutable
            // is written again.
            return new Resolved(maxVeinSizeCap, lockMaxVeinSize, lockRespectDurability,
                    lockRespectHunger, lockRespectEnchantments, lockCollectToPlayer, lockToolTier,
                    lockPlaceConsumesInventory, lockPlaceReplacesMatching,
                    lockOreList, lockAnyList, List.copyOf(disabledShapes),
                    List.copyOf(disabledMatchModes),
                    harvestReplants, List.copyOf(useExtraItems), veinBlocksPerTick,
                    veinTriggerDebounceTicks, requiredEnchantment, allowFakePlayers,
                    machineShape, machineMatchMode, List.copyOf(oreListDefaults),
                    List.copyOf(anyListDefaults));
        }
    }

    // endregion

    // region Tiers + file plumbing

    /** A tier: a gate expression, a dimension scope, and the settings it applies. */
    private record Tier(String when, String scope, JsonObject set) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "phoenix_excavate_gates.json";
    /** How many game ticks a resolved policy is reused. */
    private static final long CACHE_TICKS = 20;

    private static final List<Tier> TIERS = new ArrayList<>();
    /**
     * -1 means no load has finished, and it makes the one-second throttle below be skipped.
     */
    private static long loadedModified = -1;
    private static long lastCheckedNanos = 0;

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * Re-reads the tier file at most once a second, and only when its modification time changed;
     * writes an example file first if none exists.
     */
    private static synchronized void reloadIfChanged() {
        long now = System.nanoTime();
        // Example: a check at t and another at t + 0.4 s returns early; one at t + 1.2 s goes on
        // to the file.
        if (now - lastCheckedNanos < 1_000_000_000L && loadedModified != -1) return;
        lastCheckedNanos = now;
        Path path = file();
        try {
            if (!Files.exists(path)) writeExample(path);
            long modified = Files.getLastModifiedTime(path).toMillis();
            // An unchanged modification time skips the parse, so only an edit to the file causes a
            // reload.
            if (modified == loadedModified) return;

            // Tiers are collected into a local list first. A parse error or a malformed tier jumps
            // to the catch before TIERS is touched, so the previous tiers stay in force.
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            List<Tier> read = new ArrayList<>();
            if (root.has("tiers")) {
                for (JsonElement e : root.getAsJsonArray("tiers")) {
                    JsonObject o = e.getAsJsonObject();
                    // A missing "when" becomes ""; a missing "scope" becomes "*", which matches
                    // every dimension.
                    String when = o.has("when") ? o.get("when").getAsString() : "";
                    String scope = o.has("scope") ? o.get("scope").getAsString() : "*";
                    JsonObject set = o.has("set") ? o.getAsJsonObject("set") : new JsonObject();
                    for (String key : set.keySet()) {
                        // Probe against a throwaway so an unknown key is caught once, here,
                        // instead of once per resolve. A bad value is left to resolve, which
                        // skips only its key.
                        boolean known;
                        try {
                            known = new Mutable().set(key, set.get(key));
                        } catch (RuntimeException badValue) {
                            known = true;
                        }
                        if (!known) {
                            PhoenixExcavate.LOGGER.warn(
                                    "[{}] {}: '{}' is not a setting a tier can change",
                                    "phoenix_excavate", FILE_NAME, key);
                        }
                    }
                    read.add(new Tier(when, scope, set));
                }
            }
            TIERS.clear();
            TIERS.addAll(read);
            // Cached policies come from the old tiers, so they are dropped to make the new tiers
            // apply at once rather than after CACHE_TICKS.
            CACHE.clear();
            loadedModified = modified;
            PhoenixExcavate.LOGGER.info("[{}] {} tier(s) from {}",
                    "phoenix_excavate", TIERS.size(), FILE_NAME);
        } catch (Exception e) {
            PhoenixExcavate.LOGGER.warn("[{}] could not read {}: {}",
                    "phoenix_excavate", FILE_NAME, e.toString());
            // After a failed first load this becomes 0, so the throttle applies from then on.
            // Otherwise the old time is kept; a broken file still differs from it and is retried
            // and warned about at most once a second.
            loadedModified = loadedModified == -1 ? 0 : loadedModified;
        }
    }

    /** Writes an empty tier list with an {@code _about} note describing the format. */
    private static void writeExample(Path path) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("_about", "Tiers raise or lock Phoenix Excavate's settings per player as gates"
                + " open. 'when' is a gate expression (a | b & !c), 'scope' a dimension id or *, and"
                + " 'set' any of: maxVeinSizeCap, lockMaxVeinSize, lockRespectDurability, lockRespectHunger,"
                + " lockRespectEnchantments, lockCollectToPlayer, lockToolTier,"
                + " lockPlaceConsumesInventory, lockPlaceReplacesMatching, lockOreList,"
                + " lockAnyList, disabledShapes, disabledMatchModes, harvestReplants,"
                + " useExtraItems, veinBlocksPerTick,"
                + " veinTriggerDebounceTicks, requiredEnchantment, allowFakePlayerVeinMining,"
                + " machineShape, machineMatchMode, oreListDefaults, anyListDefaults. Tiers apply in"
                + " order, so list them from the lowest up. Example (delete the underscore to use it):"
                + " { \"when\": \"conflux:discipline\", \"set\": { \"maxVeinSizeCap\": 32,"
                + " \"lockMaxVeinSize\": true } }");
        root.add("tiers", new JsonArray());
        // Creates the config directory if it is missing, so the write does not fail.
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(root));
    }

    private static boolean scopeMatches(String scope, String dimension) {
        // A null, blank or "*" scope matches every dimension. Anything else must equal the
        // dimension id exactly, e.g. "minecraft:the_nether".
        return scope == null || scope.isBlank() || "*".equals(scope) || scope.equals(dimension);
    }

    // endregion

    // region Resolution

    /** A player's resolved policy, cached briefly. */
    private record Cached(long tick, String dimension, Resolved resolved) {}

    private static final Map<UUID, Cached> CACHE = new ConcurrentHashMap<>();

    /**
     * Resolves the policy for one player in their current dimension. The result is reused for
     * {@link #CACHE_TICKS} game ticks while the player stays in that dimension.
     */
    public static Resolved resolve(ServerPlayer player) {
        reloadIfChanged();
        // The dimension is part of the cache key check, so changing dimension forces a fresh
        // resolve.
        String dimension = player.m_9236_().m_46472_().m_135782_().toString();
        long now = player.m_9236_().m_46467_();
        Cached cached = CACHE.get(player.m_20148_());
        // Example: resolved at tick 100, the entry is reused through tick 119 and re-resolved at
        // tick 120.
        if (cached != null && now - cached.tick < CACHE_TICKS && cached.dimension.equals(dimension)) {
            return cached.resolved;
        }
        Mutable m = new Mutable();
        for (Tier tier : TIERS) {
            if (!scopeMatches(tier.scope, dimension)) continue;
            // The scope is tested first, so the gate is only evaluated for tiers that apply in
            // this dimension.
            if (!SuiteGates.isOpen(player, tier.when)) continue;
            for (Map.Entry<String, JsonElement> e : tier.set.entrySet()) {
                try {
                    // Later tiers overwrite earlier ones key by key, so file order decides
                    // precedence, and a later tier can also lower a value.
                    m.set(e.getKey(), e.getValue());
                } catch (RuntimeException bad) {
                    // A malformed value skips its key, not the tier.
                    PhoenixExcavate.LOGGER.warn("[{}] {}: bad value for '{}'",
                            "phoenix_excavate", FILE_NAME, e.getKey());
                }
            }
        }
        Resolved r = m.done();
        CACHE.put(player.m_20148_(), new Cached(now, dimension, r));
        return r;
    }

    /** Drops a player's cached policy. */
    public static void forget(UUID player) {
        // The next resolve for this player rebuilds the policy from the tiers.
        CACHE.remove(player);
    }

    // endregion

    // region Scope

    /** The policy of the player the current operation acts for. */
    private static final ThreadLocal<Resolved> CURRENT = new ThreadLocal<>();

    private static final ThreadLocal<UUID> CURRENT_PLAYER = new ThreadLocal<>();

    private ExcavatePolicy() {}

    /** The policy from the server config alone, with no tiers applied. */
    public static Resolved base() {
        // Built fresh from the server config on every call; nothing is cached.
        return new Mutable().done();
    }

    /** Runs {@code action} with {@code player}'s policy current. Reentrant. */
    public static void runAs(ServerPlayer player, Runnable action) {
        callAs(player, () -> {
            action.run();
            return null;
        });
    }

    /** Computes {@code action} with {@code player}'s policy current. Reentrant. */
    public static <T> T callAs(ServerPlayer player, Supplier<T> action) {
        // The outer scope is saved so that a nested call, even for another player, restores it on
        // exit.
        Resolved before = CURRENT.get();
        UUID beforePlayer = CURRENT_PLAYER.get();
        // resolve runs before anything is set, so if it throws the thread's scope stays unchanged.
        CURRENT.set(resolve(player));
        CURRENT_PLAYER.set(player.m_20148_());
        try {
            return action.get();
        } finally {
            // remove() is used rather than set(null), so no entry is left on the thread after the
            // outermost scope ends.
            if (before == null) CURRENT.remove();
            else CURRENT.set(before);
            if (beforePlayer == null) CURRENT_PLAYER.remove();
            else CURRENT_PLAYER.set(beforePlayer);
        }
    }

    /** @return who this thread is acting for, or {@code null}. */
    public static UUID currentPlayer() {
        return CURRENT_PLAYER.get();
    }

    /**
     * @return the current policy. Inside a scope: the acting player's. Outside one, on the
     *     client: the copy the server synced. Otherwise: the base policy.
     */
    public static Resolved current() {
        Resolved r = CURRENT.get();
        if (r != null) return r;
        // The volatile field is read once, so the check and the return use the same value.
        Resolved client = clientPolicy;
        // In single player the integrated server shares these statics; its thread must not
        // see the client's copy.
        if (client != null && FMLEnvironment.dist.isClient() && !onServerThread()) {
            return client;
        }
        // Server threads, and a client with no sync, get the config-only policy.
        return base();
    }

    private static boolean onServerThread() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null && server.m_18695_();
    }

    // endregion

    // region Client shadow
    /**
     * The client's copy of the policy the server synced. {@code null} until one arrives.
     */
    private static volatile Resolved clientPolicy;

    /**
     * Installs the policy a server sent. {@code null} clears it.
     */
    public static void setClient(Resolved resolved) {
        // A plain volatile write; current() reads it without taking a lock.
        clientPolicy = resolved;
    }

    // endregion
}
