/*
 * Plants the held item on top of each soil block of a vein begun by using it on a top face in
 * PLACE mode. For each position, applyTo checks that the space above is free and allowed, and
 * looks up a matching stack to charge. It builds a placement as a click on the soil's top face and
 * sets the block only if the resulting state can survive there, taking one item afterwards.
 * canContinue uses the same inventory search, so planting stops once a charged player runs out of
 * matching items.
 */
package net.talmetro.excavate.vein.action;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.api.VeinAction;
import net.talmetro.excavate.vein.VeinMode;

/**
 * Plants the held crop, wart, sapling or stem on top of each soil block of a vein.
 */
public final class PlantAction implements VeinAction {
    /**
     * Key built by PhoenixExcavate.id from the path plant.
     */
    public static final ResourceLocation ID = PhoenixExcavate.id("plant");

    /** Whether the item places a crop, nether wart, sapling or stem. */
    public static boolean isPlantable(Item item) {
        // Only the placed block's class counts, so any BlockItem whose block extends one of the
        // four types qualifies; the cast in applyTo relies on this check having passed.
        return item instanceof BlockItem blockItem
                && (blockItem.m_40614_() instanceof CropBlock
                || blockItem.m_40614_() instanceof NetherWartBlock
                || blockItem.m_40614_() instanceof SaplingBlock
                || blockItem.m_40614_() instanceof StemBlock);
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
        return "vein_planting";
    }

    @Override
    public boolean appliesTo(Context context) {
        // The UP face matches applyTo, which always places on the block above each soil position.
        return context.mode() == VeinMode.PLACE && context.face() == Direction.UP
                && isPlantable(context.held().m_41720_());
    }

    @Override
    public boolean sameBlockOnly() {
        return true;
    }

    @Override
    public boolean canContinue(Context context) {
        // Returns false once a charged player has no stack of the held item anywhere in the
        // inventory list.
        return context.player().m_150110_().f_35937_ || findSlot(context.player(), context.held()) >= 0;
    }

    /**
     * Scans the inventory list in index order and returns the first non-empty stack whose item
     * equals the held one, comparing items only; it returns -1 when none exists, and the stack
     * found need not be the one in hand.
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
    public boolean applyTo(Context context, BlockPos soil) {
        ServerPlayer player = context.player();
        ServerLevel level = context.level();
        BlockItem blockItem = (BlockItem) context.held().m_41720_();
        BlockPos target = soil.m_7494_();
        // The space above must be replaceable and hold no fluid, and permission is checked on that
        // target rather than on the soil.
        if (!level.m_8055_(target).m_247087_() || !level.m_6425_(target).m_76178_()
                || !ActionUtil.mayChange(player, level, target)) {
            return false;
        }
        boolean charge = !player.m_150110_().f_35937_;
        int slot = -1;
        if (charge) {
            // The slot is looked up again for each block, because earlier placements may have
            // emptied the slot used before.
            slot = findSlot(player, context.held());
            if (slot < 0) {
                return false;
            }
        }
        // Placement is computed as a click on the soil block's top face.
        Vec3 hitLocation = Vec3.m_82512_(soil).m_82520_(0.0, 0.5, 0.0);
        // The context carries a new one-item stack of the held item, not the stack in hand.
        BlockPlaceContext placeContext = new BlockPlaceContext(player, InteractionHand.MAIN_HAND,
                new ItemStack(blockItem), new BlockHitResult(hitLocation, Direction.UP, soil, false));
        BlockState state = blockItem.m_40614_().m_5573_(placeContext);
        // A null state or one that cannot survive on this soil is refused before anything in the
        // world or inventory changes.
        if (state == null || !state.m_60710_(level, target)) {
            return false;
        }
        level.m_7731_(target, state, 3);
        SoundType sound = state.m_60827_();
        level.m_5594_(null, target, sound.m_56777_(), SoundSource.BLOCKS,
                (sound.m_56773_() + 1.0F) / 2.0F, sound.m_56774_() * 0.8F);
        if (charge) {
            // The item is taken only after the block is set, so a refused position costs nothing.
            player.m_150109_().m_8020_(slot).m_41774_(1);
        }
        return true;
    }
}
