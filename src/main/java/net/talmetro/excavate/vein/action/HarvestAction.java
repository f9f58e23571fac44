/*
 * Harvests one block of a vein begun by breaking a mature crop in MINE mode, and appliesTo turns
 * the vein down when the origin is anything else. The origin is included, and sameBlockOnly is
 * reported as true. Each applyTo call checks maturity and permission again, then works out drops
 * with the held tool or with an empty stack, depending on the enchantment setting. It then resets
 * the plant's age or clears the block to air, and delivers the drops through ActionUtil. Every
 * harvested block adds its own exhaustion.
 */
package net.talmetro.excavate.vein.action;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.talmetro.excavate.PhoenixExcavate;
import net.talmetro.excavate.api.VeinAction;
import net.talmetro.excavate.config.ExcavateServerConfig;
import net.talmetro.excavate.vein.VeinMode;

/**
 * Harvests the mature crops of a vein started on a mature crop, optionally
 * replanting them.
 */
public final class HarvestAction implements VeinAction {
    /**
     * Key built by PhoenixExcavate.id from the path harvest; id() returns this same constant.
     */
    public static final ResourceLocation ID = PhoenixExcavate.id("harvest");

    /** Whether the state is a fully grown crop, nether wart, berry bush or cocoa pod. */
    public static boolean isMatureCrop(BlockState state) {
        Block block = state.m_60734_();
        // Crop blocks answer through their own method on the state, so no fixed age is assumed for
        // them; the other three types compare their age property to a fixed threshold, 3 for wart
        // and berry bushes and 2 for cocoa.
        if (block instanceof CropBlock crop) {
            return crop.m_52307_(state);
        }
        if (block instanceof NetherWartBlock) {
            return state.m_61143_(NetherWartBlock.f_54967_) >= 3;
        }
        if (block instanceof SweetBerryBushBlock) {
            return state.m_61143_(SweetBerryBushBlock.f_57244_) >= 3;
        }
        if (block instanceof CocoaBlock) {
            return state.m_61143_(CocoaBlock.f_51736_) >= 2;
        }
        // Any other block is never mature, so appliesTo turns down a vein begun on it.
        return false;
    }

    /** Age resets to zero; berry bushes go back to age one. */
    private static BlockState replanted(BlockState state) {
        Block block = state.m_60734_();
        // Crops build the new state through their own method from the value 0, while the other
        // types copy the harvested state with only the age property changed.
        if (block instanceof CropBlock crop) {
            return crop.m_52289_(0);
        }
        if (block instanceof NetherWartBlock) {
            return state.m_61124_(NetherWartBlock.f_54967_, 0);
        }
        if (block instanceof SweetBerryBushBlock) {
            return state.m_61124_(SweetBerryBushBlock.f_57244_, 1);
        }
        if (block instanceof CocoaBlock) {
            return state.m_61124_(CocoaBlock.f_51736_, 0);
        }
        // States that passed isMatureCrop never get here, because each mature type is handled
        // above.
        return state;
    }

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public Trigger trigger() {
        return Trigger.BREAK;
    }

    @Override
    public String featureId() {
        return "vein_harvesting";
    }

    @Override
    public boolean appliesTo(Context context) {
        return context.mode() == VeinMode.MINE && isMatureCrop(context.originState());
    }

    @Override
    public boolean includesOrigin() {
        return true;
    }

    @Override
    public boolean sameBlockOnly() {
        return true;
    }

    @Override
    public boolean applyTo(Context context, BlockPos pos) {
        ServerPlayer player = context.player();
        ServerLevel level = context.level();
        BlockState state = level.m_8055_(pos);
        // Positions other than the origin may be unripe, so each one is checked again; returning
        // false leaves the world untouched.
        if (!isMatureCrop(state) || !ActionUtil.mayChange(player, level, pos)) {
            return false;
        }
        // With enchantment respect off, drops are rolled with an empty stack, so enchantments on
        // the held tool cannot change them.
        ItemStack tool = ExcavateServerConfig.effectiveRespectEnchantments() ? player.m_21205_() : ItemStack.f_41583_;
        List<ItemStack> drops = Block.m_49874_(state, level, pos, level.m_7702_(pos), player, tool);
        // Replanting a crop takes one seed out of its drops.
        boolean replant = ExcavateServerConfig.HARVEST_REPLANTS.get();
        // Only CropBlock drops are cut; wart, berry bushes and cocoa replant at no cost. At most
        // one item is taken, from the first non-empty drop that matches the block's seed stack,
        // and if none matches, the crop is still replanted.
        if (replant && state.m_60734_() instanceof CropBlock) {
            ItemStack seed = state.m_60734_().m_7397_(level, pos, state);
            for (ItemStack drop : drops) {
                if (!drop.m_41619_() && drop.m_150930_(seed.m_41720_())) {
                    // Shrinking changes the stack inside the list, so deliver later hands out the
                    // lower count; a stack of one turns empty and deliver skips it.
                    drop.m_41774_(1);
                    break;
                }
            }
        }
        // Drops were computed from the old state before this set, so they reflect the mature crop;
        // without replanting the position becomes the default air state.
        level.m_7731_(pos, replant ? replanted(state) : Blocks.f_50016_.m_49966_(), 3);
        level.m_5594_(null, pos, SoundEvents.f_11838_, SoundSource.BLOCKS, 0.8F, 1.0F);
        level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5, 2, 0.25, 0.2, 0.25, 0.0);
        ActionUtil.deliver(player, level, pos, drops);
        // Exhaustion is charged per block, so with hunger respected, 20 harvested crops cost 20 ×
        // 0.005 = 0.1.
        ActionUtil.exhaust(player);
        return true;
    }
}
