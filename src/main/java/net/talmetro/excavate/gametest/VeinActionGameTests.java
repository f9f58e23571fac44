/*
 * End-to-end game tests that build small block layouts and give a fake player an active vein
 * selection through VeinServerState. Each test then posts a Forge event from that player on the
 * event bus and checks the resulting block states. One test posts a BreakEvent in MINE mode; the
 * other three post a RightClickBlock in PLACE or REPLACE mode. Each test registers the built-in
 * match modes and shapes, then sets the selection before posting, and clears it again inside its
 * final check callback.
 */
package net.talmetro.excavate.gametest;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.talmetro.excavate.vein.MatchModeRegistry;
import net.talmetro.excavate.vein.VeinMode;
import net.talmetro.excavate.vein.VeinServerState;
import net.talmetro.excavate.vein.VeinShapeRegistry;

/**
 * End-to-end tests for the vein actions, driven through server-posted
 * events from a fake player.
 */
@GameTestHolder("phoenix_excavate")
@PrefixGameTestTemplate(false)
public class VeinActionGameTests {

    /**
     * Each call gets a fresh random UUID, so the selection stored under it in VeinServerState is
     * separate from any other test's.
     */
    private static ServerPlayer mockPlayer(GameTestHelper helper) {
        return FakePlayerFactory.get(helper.m_177100_(),
                new GameProfile(UUID.randomUUID(), "vein-test"));
    }

    /** Harvest takes the mature crops and leaves a freshly replanted age-0 crop. */
    @GameTest(template = "gametest_empty", timeoutTicks = 100)
    public static void harvestTakesMatureCropsAndReplantsThem(GameTestHelper helper) {
        // Registration runs at the start of every test, so the "blob" and "exact" ids passed to
        // setActive below are registered whichever test runs first.
        MatchModeRegistry.registerBuiltins();
        VeinShapeRegistry.registerBuiltins();

        BlockPos a = new BlockPos(1, 2, 1);
        BlockPos b = new BlockPos(2, 2, 1);
        BlockPos young = new BlockPos(3, 2, 1);
        // Each of the three positions gets the same block one step below it, so a, b and young
        // differ only in the f_52244_ value set next.
        for (BlockPos p : new BlockPos[]{a, b, young}) {
            helper.m_177245_(p.m_7495_(), Blocks.f_50093_);
        }
        helper.m_177252_(a, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7));
        helper.m_177252_(b, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7));
        // young gets f_52244_ = 3 against 7 for a and b; the checks expect it to keep 3 while a
        // and b drop to 0.
        helper.m_177252_(young, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 3));

        ServerPlayer player = mockPlayer(helper);
        // The selection must be stored before the event is posted, because the event is the only
        // input this test gives the handlers.
        VeinServerState.setActive(player.m_20148_(), ResourceLocation.parse("phoenix_excavate:blob"),
                ResourceLocation.parse("phoenix_excavate:exact"), VeinMode.MINE);

        // posting a BreakEvent at the origin routes into the harvest action
        BlockPos abs = helper.m_177449_(a);
        // The event carries the block state currently read at abs, so handlers see the crop as it
        // stands before anything changes it.
        BlockEvent.BreakEvent dig = new BlockEvent.BreakEvent(helper.m_177100_(), abs,
                helper.m_177100_().m_8055_(abs), player);
        MinecraftForge.EVENT_BUS.post(dig);
        // The event is posted synchronously, so its canceled flag can be checked right after post
        // returns.
        helper.m_246336_(dig.isCanceled(), "harvesting should cancel the plain break");

        helper.m_177361_(() -> {
            // a and b replanted at age 0; young untouched at age 3
            helper.m_177255_(a, CropBlock.f_52244_, 0);
            helper.m_177255_(b, CropBlock.f_52244_, 0);
            helper.m_177255_(young, CropBlock.f_52244_, 3);
            // This clearing call comes after the three checks in the same lambda, so it runs only
            // once they all return; if they keep failing, the player's selection is not cleared.
            VeinServerState.setActive(player.m_20148_(), null, null, null);
        });
    }

    /** A hoe tills a connected run of dirt with a right-click. */
    @GameTest(template = "gametest_empty", timeoutTicks = 100)
    public static void useRepeatsAHoeAcrossConnectedDirt(GameTestHelper helper) {
        MatchModeRegistry.registerBuiltins();
        VeinShapeRegistry.registerBuiltins();

        BlockPos a = new BlockPos(1, 1, 1);
        BlockPos b = new BlockPos(2, 1, 1);
        BlockPos c = new BlockPos(3, 1, 1);
        // Three blocks placed side by side along x at the same height, so a blob shape starting
        // from a can reach b and c.
        for (BlockPos p : new BlockPos[]{a, b, c}) {
            helper.m_177245_(p, Blocks.f_50493_);
        }
        ServerPlayer player = mockPlayer(helper);
        // Only a single item is given here, while the other right-click tests give stacks of 16.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42392_));
        VeinServerState.setActive(player.m_20148_(), ResourceLocation.parse("phoenix_excavate:blob"),
                ResourceLocation.parse("phoenix_excavate:exact"), VeinMode.PLACE);

        BlockPos abs = helper.m_177449_(a);
        // The hit is on a's UP face, at a location derived from abs and raised by 0.5 on y; the
        // same construction is repeated in the two tests below.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(abs).m_82520_(0, 0.5, 0),
                Direction.UP, abs, false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player,
                InteractionHand.MAIN_HAND, abs, hit));

        helper.m_177361_(() -> {
            // Only b and c are asserted, so this test makes no claim about whether the clicked
            // block a itself changes.
            helper.m_177271_(b, s -> s == Blocks.f_50093_, "second dirt should be tilled");
            helper.m_177271_(c, s -> s == Blocks.f_50093_, "third dirt should be tilled");
            VeinServerState.setActive(player.m_20148_(), null, null, null);
        });
    }

    /** Seeds planted across a connected run of farmland with a single right-click. */
    @GameTest(template = "gametest_empty", timeoutTicks = 100)
    public static void placeSeedsPlantsAcrossFarmland(GameTestHelper helper) {
        MatchModeRegistry.registerBuiltins();
        VeinShapeRegistry.registerBuiltins();

        BlockPos a = new BlockPos(1, 1, 1);
        BlockPos b = new BlockPos(2, 1, 1);
        BlockPos c = new BlockPos(3, 1, 1);
        for (BlockPos p : new BlockPos[]{a, b, c}) {
            helper.m_177245_(p, Blocks.f_50093_);
            // A second block is set three steps above each position, separate from the space
            // directly above, where the checks look for the planted result.
            helper.m_177245_(p.m_6630_(3), Blocks.f_50141_);
        }
        ServerPlayer player = mockPlayer(helper);
        // A stack of 16 is enough for all three positions.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42404_, 16));
        VeinServerState.setActive(player.m_20148_(), ResourceLocation.parse("phoenix_excavate:blob"),
                ResourceLocation.parse("phoenix_excavate:exact"), VeinMode.PLACE);

        BlockPos abs = helper.m_177449_(a);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(abs).m_82520_(0, 0.5, 0),
                Direction.UP, abs, false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player,
                InteractionHand.MAIN_HAND, abs, hit));

        helper.m_177361_(() -> {
            // The result is checked one block above b and c, not at b and c themselves.
            helper.m_177271_(b.m_7494_(), s -> s == Blocks.f_50092_,
                    "seeds should be planted on the second farmland");
            helper.m_177271_(c.m_7494_(), s -> s == Blocks.f_50092_,
                    "seeds should be planted on the third farmland");
            VeinServerState.setActive(player.m_20148_(), null, null, null);
        });
    }

    /** Replace swaps a whole connected vein of one block for another. */
    @GameTest(template = "gametest_empty", timeoutTicks = 100)
    public static void replaceSwapsTheWholeVein(GameTestHelper helper) {
        MatchModeRegistry.registerBuiltins();
        VeinShapeRegistry.registerBuiltins();

        BlockPos a = new BlockPos(1, 1, 1);
        BlockPos b = new BlockPos(2, 1, 1);
        BlockPos c = new BlockPos(3, 1, 1);
        for (BlockPos p : new BlockPos[]{a, b, c}) {
            helper.m_177245_(p, Blocks.f_50069_);
        }
        ServerPlayer player = mockPlayer(helper);
        // The held item gives the replacement; each position in the vein is checked for f_50705_
        // afterwards.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42647_, 16));
        VeinServerState.setActive(player.m_20148_(), ResourceLocation.parse("phoenix_excavate:blob"),
                ResourceLocation.parse("phoenix_excavate:exact"), VeinMode.REPLACE);

        BlockPos abs = helper.m_177449_(a);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(abs).m_82520_(0, 0.5, 0),
                Direction.UP, abs, false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player,
                InteractionHand.MAIN_HAND, abs, hit));

        helper.m_177361_(() -> {
            // Unlike the tests above, the clicked position a is checked here as well as b and c.
            helper.m_177271_(a, s -> s == Blocks.f_50705_, "the clicked block should be swapped");
            helper.m_177271_(b, s -> s == Blocks.f_50705_, "the second block should be swapped");
            helper.m_177271_(c, s -> s == Blocks.f_50705_, "the third block should be swapped");
            VeinServerState.setActive(player.m_20148_(), null, null, null);
        });
    }
}
