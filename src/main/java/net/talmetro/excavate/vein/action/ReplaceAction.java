/*
 * Swaps each block of a vein, the clicked origin included, for the held block in REPLACE mode.
 * appliesTo refuses when the held item places the origin's own block, and applyTo skips air and
 * positions that already hold that block. For each position it checks breakability and permission,
 * finds a slot to charge, and works out the placement state as a click on the face. Only after
 * that does it compute the old block's drops, set the new block, deliver the drops and take one
 * item.
 */
package net.talmetro.excavate.vein.action;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.api.VeinAction;
import net.talmetro.excavate.vein.VeinMode;
import net.talmetro.excavate.vein.VeinUtil;

/**
 * Replaces the blocks of a vein with the held block, delivering the old
 * blocks' drops. The clicked origin is replaced too.
 */
public final class ReplaceAction implements VeinAction {
    /**
     * Key built by PhoenixExcavate.id from the path replace.
     */
    public static final ResourceLocation ID = PhoenixExcavate.id("replace");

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
        return "vein_replacing";
    }

    @Override
    public boolean appliesTo(Context context) {
        // If the held block were the origin's own block, every position would be skipped, so the
        // action does not apply.
        return context.mode() == VeinMode.REPLACE
                && context.held().m_41720_() instanceof BlockItem blockItem
                && blockItem.m_40614_() != context.originState().m_60734_();
    }

    @Override
    public boolean includesOrigin() {
        return true;
    }

    @Override
    public boolean canContinue(Context context) {
        // Stops the vein once a charged player has no matching stack left in the inventory list.
        return context.player().m_150110_().f_35937_ || findSlot(context.player(), context.held()) >= 0;
    }

    /**
     * Same search as in PlantAction: the first non-empty stack whose item equals the held item,
     * compared by item only, or -1 when none exists.
     */
    private static int findSlot(ServerPlayer player, ItemStack wanted) {
        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.m_41619_() && stack.m_41720_() == wanted.m_41720_()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean applyTo(Context context, BlockPos pos) {
        ServerPlayer player = context.player();
        ServerLevel level = context.level();
        BlockItem blockItem = (BlockItem) context.held().m_41720_();
        BlockState existing = level.m_8055_(pos);
        // Air is never replaced, and a block equal to the held one is left as is, so running over
        // an already replaced vein changes nothing.
        if (existing.m_60795_() || existing.m_60734_() == blockItem.m_40614_()) {
            return false;
        }
        if (VeinUtil.isUnbreakable(level, pos, existing) || !ActionUtil.mayChange(player, level, pos)) {
            return false;
        }
        // The slot is found again for each block, because earlier replacements may have emptied
        // the slot used before.
        boolean charge = !player.m_150110_().f_35937_;
        int slot = -1;
        if (charge) {
            slot = findSlot(player, context.held());
            if (slot < 0) {
                return false;
            }
        }

        // Placement context built as a click on the neighbouring block's face,
        // so directional blocks orient as for a real placement.
        BlockPos clicked = pos.m_121945_(context.face().m_122424_());
        // The hit point is the clicked block's centre moved by half of each of the face's three
        // components.
        Vec3 hitLocation = Vec3.m_82512_(clicked).m_82520_(
                context.face().m_122429_() * 0.5,
                context.face().m_122430_() * 0.5,
                context.face().m_122431_() * 0.5);
        BlockPlaceContext placeContext = new BlockPlaceContext(player, InteractionHand.MAIN_HAND,
                new ItemStack(blockItem), new BlockHitResult(hitLocation, context.face(), clicked, false));
        BlockState placed = blockItem.m_40614_().m_5573_(placeContext);
        // When the block gives no state for this context, its default state is used instead;
        // PlantAction gives up in that case.
        if (placed == null) {
            placed = blockItem.m_40614_().m_49966_();
        }
        // A replacement that cannot stay at this position is refused before drops are rolled or
        // the world changes, so the old block is not lost.
        if (!placed.m_60710_(level, pos)) {
            return false;
        }
        // Drops are computed only once the replacement is known to survive.
        BlockEntity blockEntity = level.m_7702_(pos);
        // Drops always use an empty tool, whatever the enchantment setting, and the block entity
        // is read before the set below replaces the block.
        List<ItemStack> drops = Block.m_49874_(existing, level, pos, blockEntity, player, ItemStack.f_41583_);

        level.m_7731_(pos, placed, 3);
        // Delivery follows the set, so with collection off the drops pop at the position that now
        // holds the new block.
        ActionUtil.deliver(player, level, pos, drops);
        SoundType sound = placed.m_60827_();
        level.m_5594_(null, pos, sound.m_56777_(), SoundSource.BLOCKS,
                (sound.m_56773_() + 1.0F) / 2.0F, sound.m_56774_() * 0.8F);
        if (charge) {
            // The item is taken only after a successful set, from the slot found earlier.
            player.m_150109_().m_8020_(slot).m_41774_(1);
        }
        return true;
    }
}
