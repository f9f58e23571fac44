/*
 * Applies the player's tool to each block of a vein as a use action with the USE trigger.
 * appliesTo gates the action on PLACE mode and a usable held stack. canContinue and applyTo both
 * re-read the stack from m_21205_ and re-test it with isUsable, so work halts once that stack
 * stops qualifying. Each applyTo call checks ActionUtil.mayChange, builds a hit on the context's
 * face, calls m_41661_ with a UseOnContext, and exhausts the player only when the result passes
 * m_19077_.
 */
package net.talmetro.excavate.vein.action;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.api.VeinAction;
import net.talmetro.excavate.config.ExcavateServerConfig;
import net.talmetro.excavate.vein.VeinMode;

/**
 * Uses the held tool on each vein block, right-clicking it (e.g. axe-stripping
 * every log in the vein). Stops once the main-hand item is no longer usable,
 * such as when the tool breaks.
 */
public final class ToolUseAction implements VeinAction {

    public static final ResourceLocation ID = PhoenixExcavate.id("tool_use");

    /** Whether this stack is something worth applying to every vein block. */
    public static boolean isUsable(ItemStack stack) {
        // This test runs before the item checks, so a stack failing it never reaches the registry
        // lookup.
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41720_() instanceof DiggerItem
                || stack.m_41720_() instanceof ShearsItem
                || stack.m_41720_() instanceof HoneycombItem
                || stack.m_41720_() instanceof BrushItem
                || stack.m_41720_() instanceof BoneMealItem) {
            return true;
        }
        // Items outside the five listed types qualify only if their registry key, as a string,
        // appears in the USE_EXTRA_ITEMS config list.
        String id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        return ExcavateServerConfig.USE_EXTRA_ITEMS.get().contains(id);
    }

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public Trigger trigger() {
        return Trigger.USE;
    }

    @Override
    public String featureId() {
        return "vein_tool_use";
    }

    @Override
    public boolean appliesTo(Context context) {
        // Checks context.held() here, while later steps re-check the stack from m_21205_.
        return context.mode() == VeinMode.PLACE && isUsable(context.held());
    }

    @Override
    public boolean canContinue(Context context) {
        return isUsable(context.player().m_21205_());
    }

    @Override
    public boolean applyTo(Context context, BlockPos pos) {
        ServerPlayer player = context.player();
        ServerLevel level = context.level();
        // The stack is re-read for every block rather than taken from the context, because earlier
        // uses may have changed it.
        ItemStack stack = player.m_21205_();

        if (!isUsable(stack) || !ActionUtil.mayChange(player, level, pos)) {
            return false;
        }

        // Right-click the context's face, hitting the centre of that face.
        Direction face = context.face();
        // Each face step is halved, so a face with steps (0, 1, 0) shifts the point by (0, 0.5,
        // 0).
        Vec3 hitPos = Vec3.m_82512_(pos).m_82520_(
                face.m_122429_() * 0.5,
                face.m_122430_() * 0.5,
                face.m_122431_() * 0.5);
        BlockHitResult hit = new BlockHitResult(hitPos, face, pos, false);
        InteractionResult result = stack.m_41661_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit));
        // A result failing m_19077_ returns false with no exhaustion applied.
        if (!result.m_19077_()) {
            return false;
        }
        ActionUtil.exhaust(player);
        return true;
    }
}
