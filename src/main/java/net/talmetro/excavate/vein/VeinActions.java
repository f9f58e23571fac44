package net.talmetro.excavate.vein;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.api.ExcavateAPI;
import net.talmetro.excavate.api.VeinAction;
import net.talmetro.excavate.config.ExcavatePolicy;
import net.talmetro.excavate.vein.action.HarvestAction;
import net.talmetro.excavate.vein.action.PlantAction;
import net.talmetro.excavate.vein.action.ReplaceAction;
import net.talmetro.excavate.vein.action.ToolUseAction;

/**
 * The annotation registers the static handlers below on the Forge event bus.
 */
@Mod.EventBusSubscriber(modid = "phoenix_excavate")
public final class VeinActions {

    private VeinActions() {}

    /** A pending fan-out: one player+origin, spread over ticks. */
    private static final class Job {
        final VeinAction action;
        final VeinAction.Context context;
        final Deque<BlockPos> remaining;
        Job(VeinAction action, VeinAction.Context context, List<BlockPos> targets) {
            this.action = action;
            this.context = context;
            // Targets are copied into the job's own deque, so draining never touches the caller's
            // list.
            this.remaining = new ArrayDeque<>(targets);
        }
    }

    /** Pending jobs per player, drained one after another. */
    private static final Map<UUID, Deque<Job>> JOBS = new HashMap<>();

    /** Last game tick that triggered an action for the player. */
    private static final Map<UUID, Long> LAST_TRIGGER_TICK = new HashMap<>();

    public static void registerBuiltins() {
        ExcavateAPI.registerAction(new HarvestAction());
        ExcavateAPI.registerAction(new ToolUseAction());
        ExcavateAPI.registerAction(new ReplaceAction());
        ExcavateAPI.registerAction(new PlantAction());
    }

    // BREAK trigger

    /**
     * Runs the first matching BREAK action at {@code origin}; the rest of the
     * vein is queued and handled over the following ticks.
     *
     * @return true if the trigger action handled {@code origin} and the
     *         caller should not break it.
     */
    public static boolean onBreak(ServerPlayer player, ServerLevel level, BlockPos origin,
                                  VeinServerState.Active active) {
        // A break has no clicked face, so UP is passed.
        return run(VeinAction.Trigger.BREAK, player, level, origin, Direction.UP, active);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level))
            return;
        VeinServerState.Active active = VeinServerState.active(player.m_20148_());
        // The vein runs under the player's policy; a handled origin is not broken as well.
        if (active != null && ExcavatePolicy.callAs(player, () -> onBreak(player, level, event.getPos(), active)))
            event.setCanceled(true);
    }

    // USE trigger

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is handled, so one click never triggers twice.
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        if (!(event.getLevel() instanceof ServerLevel level))
            return;
        VeinServerState.Active active = VeinServerState.active(player.m_20148_());
        if (active == null)
            return;
        // Failures are logged and swallowed. The event is then left uncanceled and the click goes
        // on as normal.
        try {
            Direction face = event.getFace() == null ? Direction.UP : event.getFace();
            // Like a break, the click runs under the player's policy.
            if (ExcavatePolicy.callAs(player,
                    () -> run(VeinAction.Trigger.USE, player, level, event.getPos(), face, active))) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        } catch (Throwable t) {
            PhoenixExcavate.LOGGER.error("Vein action failed for {} at {}: the click itself is unaffected.", 
                player.m_7755_().getString(), event.getPos(), t);
        }
    }

    private static boolean run(VeinAction.Trigger trigger, ServerPlayer player, ServerLevel level,
                               BlockPos origin, Direction face, VeinServerState.Active active) {
        // One context is shared by the origin call and every queued step, so later steps see the
        // origin state captured here.
        VeinAction.Context ctx = new VeinAction.Context(player, level, origin,
                level.m_8055_(origin), player.m_21205_().m_41777_(), face, active.mode());

        for (VeinAction action : ExcavateAPI.getActions()) {
            if (action.trigger() != trigger || !action.appliesTo(ctx))
                continue;
            if (action.featureId() != null && !ExcavateAPI.isFeatureEnabled(
                    action.featureId(), level.m_46472_().m_135782_(), player, ctx.held()))
                continue;
            // The first applicable action needs a valid server-side config and
            // must not be debounced; otherwise nothing runs.
            VeinUtil.ActiveConfig config = VeinUtil.getValidatedConfig(active);
            // Once an action applies, a missing config or a debounce ends the search. Later
            // actions are not tried.
            if (config == null || debounced(player, level))
                return false;

            // -> Find matches <-
            ItemStack anyTool = new ItemStack(Items.f_42395_); // fixed tool for the search; the held tool is in the context
            // This is wrapped in a new list so the removals below can edit it.
            List<BlockPos> targets = new ArrayList<>(VeinFinder.find(level, origin,
                    FacingUtil.facingOf(player.m_20154_()), config.matchMode(), config.shape(), anyTool));
            // Each target's block is compared with origin's block as captured in the context.
            if (action.sameBlockOnly())
                targets.removeIf(p -> level.m_8055_(p).m_60734_() != ctx.originState().m_60734_());
            // Origin is never queued; only includesOrigin handles it.
            targets.remove(origin);

            boolean originHandled = false;
            if (action.includesOrigin())
                originHandled = action.applyTo(ctx, origin);

            // The job queues behind any earlier job for this player. Jobs run one at a time.
            if (!targets.isEmpty())
                JOBS.computeIfAbsent(player.m_20148_(), k -> new ArrayDeque<>())
                    .add(new Job(action, ctx, targets));

            // true only when the action handled origin itself
            return action.includesOrigin() && originHandled;
        }
        return false;
    }

    /** Per-player debounce for action triggers. */
    private static boolean debounced(ServerPlayer player, ServerLevel level) {
        // The tick is recorded only when the trigger passes, so repeated clicks do not extend the
        // window. Example: with 4 debounce ticks and a trigger at 100, ticks 101 to 103 are
        // blocked and 104 passes.
        long now = level.m_46467_();
        Long last = LAST_TRIGGER_TICK.get(player.m_20148_());
        if (last != null && now - last < ExcavatePolicy.current().veinTriggerDebounceTicks())
            return true;
        LAST_TRIGGER_TICK.put(player.m_20148_(), now);
        return false;
    }

    // Drain
    private static void drain(Job job, int budget) {
        // The budget counts polled positions, including ones whose action throws.
        int done = 0;
        while (done < budget && !job.remaining.isEmpty()) {
            // Stop when the action itself says it cannot go on.
            if (!job.action.canContinue(job.context)) {
                job.remaining.clear();
                break;
            }
            BlockPos pos = job.remaining.poll();
            done++;
            // A failure at one position is logged and the job moves on to the next.
            try {
                job.action.applyTo(job.context, pos);
            } catch (Throwable t) {
                PhoenixExcavate.LOGGER.error("Vein action {} failed at {}", job.action.id(), pos, t);
            }
        }
    }

    // Drains the head job of each player every server tick
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so jobs drain once per tick.
        if (event.phase != TickEvent.Phase.END || JOBS.isEmpty())
            return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Returning true removes the player's whole entry.
        JOBS.entrySet().removeIf(entry -> {
            Deque<Job> queue = entry.getValue();
            Job job = queue.peek();
            if (job == null)
                return true;
            ServerPlayer player = server == null ? null
                    : server.m_6846_().m_11259_(entry.getKey());
            if (player == null && !job.context.player().m_213877_())
                player = job.context.player(); // fall back to the player kept in the job
            // Without a player in a ServerLevel, every pending job for this key is dropped.
            if (!(player != null && player.m_9236_() instanceof ServerLevel level)) {
                queue.clear(); // player gone: drop all pending jobs
                return true;
            }
            // The budget is resolved per player each tick. Only the head job drains, so the next
            // job starts on a later tick.
            int budget = ExcavatePolicy.resolve(player).veinBlocksPerTick();
            // runAs applies this player's policy while the actions run.
            ExcavatePolicy.runAs(player, () -> drain(job, budget));
            if (job.remaining.isEmpty())
                queue.poll();
            return queue.isEmpty();
        });
    }
}
