/*
 * Runs vein actions end to end on the test server's level. A player holds an item with a vein mode
 * active, breaks or right-clicks a row of blocks, and server ticks carry the job out. Block
 * states, the player's inventory and the level's dropped items then show the result. Tier entries
 * written once in tiers() are switched on per player by the gate names passed to holding. The
 * tests cover a disabled shape, a locked collect option, the trigger debounce, feature gates, a
 * one-block-a-tick budget shared by queued jobs, and running out of seeds or tool.
 */
package net.talmetro.excavate.vein;

import static net.talmetro.excavate.TestHost.activate;
import static net.talmetro.excavate.TestHost.rightClick;
import static net.talmetro.excavate.TestHost.row;
import static net.talmetro.excavate.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.talmetro.excavate.TestHost;
import net.talmetro.excavate.config.ExcavatePlayerPrefs;
import net.talmetro.wiki.api.gate.SuiteGates;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VeinActionsTest {
    private static final BlockPos A = new BlockPos(0, 1, 0);
    /**
     * A and B are 8 apart along z while count reads rows along x, so a job at one row never
     * reaches the other.
     */
    private static final BlockPos B = new BlockPos(0, 1, 8);

    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.m_129783_();

    @BeforeAll
    static void tiers() throws Exception {
        TestHost.writeTiers("""
                {"tiers": [
                  {"when": "test:noblob", "set": {"disabledShapes": ["phoenix_excavate:blob"]}},
                  {"when": "test:lockcollect", "set": {"lockCollectToPlayer": true}},
                  {"when": "test:slow", "set": {"veinBlocksPerTick": 1}}
                ]}""");
    }

    /**
     * The gates go to TestHost.player, so tier entries keyed by them apply to this player alone.
     */
    private ServerPlayer holding(ItemStack stack, VeinMode mode, String... gates) {
        ServerPlayer player = TestHost.player(level, gates);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        activate(player, mode);
        return player;
    }

    /**
     * The f_50093_ row is laid one below start, under the f_50092_ row. f_52244_ at 7 is the value
     * the disabled-shape test reads back to show a block was left alone.
     */
    private void matureWheat(BlockPos start, int length) {
        row(level, start.m_7495_(), length, Blocks.f_50093_.m_49966_());
        row(level, start, length, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7));
    }

    /**
     * Counts blocks of that type along x from start; for example, length 6 from A checks A through
     * A offset by (5,0,0).
     */
    private int count(BlockPos start, int length, Block block) {
        int n = 0;
        for (int i = 0; i < length; i++) if (level.m_8055_(start.m_7918_(i, 0, 0)).m_60713_(block)) n++;
        return n;
    }

    @Test
    void aTierDisablingTheShapeMakesABreakDoNothing() {
        ServerPlayer player = holding(ItemStack.f_41583_, VeinMode.MINE, "test:noblob");
        matureWheat(A, 2);

        // test:noblob disables phoenix_excavate:blob, so the break is refused. Three ticks later
        // the second block still has f_52244_ at 7, so no job ran.
        assertFalse(TestHost.breakBlock(player, A));
        tick(server, 3);
        assertEquals(7, level.m_8055_(A.m_7918_(1, 0, 0)).m_61143_(CropBlock.f_52244_));
    }

    @Test
    void syncedCollectToPlayerTakesTheHarvestUnlessThePolicyLocksIt() {
        ServerPlayer free = holding(ItemStack.f_41583_, VeinMode.MINE);
        ServerPlayer locked = holding(ItemStack.f_41583_, VeinMode.MINE, "test:lockcollect");
        // Both players ask for collection in their synced prefs; only the lock from
        // test:lockcollect differs between them.
        ExcavatePlayerPrefs.of(free.m_20148_()).setCollectToPlayer(true);
        ExcavatePlayerPrefs.of(locked.m_20148_()).setCollectToPlayer(true);
        matureWheat(A, 2);
        matureWheat(B, 2);

        assertTrue(TestHost.breakBlock(free, A));
        tick(server, 2);
        // A stack of 2 in slot 0 and no dropped items show that the whole harvest went into free's
        // inventory.
        assertEquals(2, free.m_150109_().m_8020_(0).m_41613_());
        assertTrue(level.droppedItems.isEmpty());

        assertTrue(TestHost.breakBlock(locked, B));
        tick(server, 2);
        // Under the lock the same harvest lands as 2 dropped items and slot 0 stays empty,
        // although this player asked for collection too.
        assertEquals(2, level.droppedItems.size());
        assertTrue(locked.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void aTriggerWithinTheDebounceIsIgnored() {
        ServerPlayer player = holding(new ItemStack(Items.f_42647_, 64), VeinMode.REPLACE);
        row(level, A, 2, Blocks.f_50069_.m_49966_());
        row(level, B, 2, Blocks.f_50069_.m_49966_());

        // The trigger at A succeeds. After 3 ticks a trigger at B is still refused, and one more
        // tick lets it through, so the debounce ends between the third and fourth tick after the
        // last trigger.
        assertTrue(rightClick(player, A));
        tick(server, 3);
        assertFalse(rightClick(player, B));
        tick(server, 1);
        assertTrue(rightClick(player, B));
    }

    @Test
    void aFeatureWhoseGateIsClosedDoesNothing() {
        // vein_replacing now needs test:replacer; finally sets the requirement back to an empty
        // string even when an assertion fails.
        SuiteGates.require("excavate:vein_replacing", "test:replacer");
        try {
            ServerPlayer without = holding(new ItemStack(Items.f_42647_, 64), VeinMode.REPLACE);
            ServerPlayer with = holding(new ItemStack(Items.f_42647_, 64), VeinMode.REPLACE, "test:replacer");
            row(level, A, 2, Blocks.f_50069_.m_49966_());
            row(level, B, 2, Blocks.f_50069_.m_49966_());

            // Only the player holding test:replacer may replace: A's row gets no f_50705_ blocks
            // and B's row gets both.
            assertFalse(rightClick(without, A));
            assertTrue(rightClick(with, B));
            tick(server, 2);
            assertEquals(0, count(A, 2, Blocks.f_50705_));
            assertEquals(2, count(B, 2, Blocks.f_50705_));
        } finally {
            SuiteGates.require("excavate:vein_replacing", "");
        }
    }

    @Test
    void jobsSpendThePolicyBudgetEachTickOneJobAtATime() {
        // test:slow sets veinBlocksPerTick to 1.
        ServerPlayer player = holding(new ItemStack(Items.f_42647_, 64), VeinMode.REPLACE, "test:slow");
        row(level, A, 6, Blocks.f_50069_.m_49966_());
        row(level, B, 3, Blocks.f_50069_.m_49966_());

        assertTrue(rightClick(player, A));
        tick(server, 4);
        // After four ticks A has 5 of its 6 blocks replaced.
        assertEquals(5, count(A, 6, Blocks.f_50705_));
        assertTrue(rightClick(player, B));
        tick(server, 1);
        // After B is triggered, one tick finishes A's sixth block while B still has only 1, so B
        // gets budget only once A's job is done.
        assertEquals(6, count(A, 6, Blocks.f_50705_));
        assertEquals(1, count(B, 3, Blocks.f_50705_));
        tick(server, 1);
        // B's second block comes on the following tick.
        assertEquals(2, count(B, 3, Blocks.f_50705_));
    }

    @Test
    void plantingStopsWhenTheSeedsRunOut() {
        // Only two f_42404_ are held for a row of five, so only 2 f_50092_ appear above the row
        // and the hand ends empty: the job stops when the stack is used up.
        ServerPlayer player = holding(new ItemStack(Items.f_42404_, 2), VeinMode.PLACE);
        row(level, A, 5, Blocks.f_50093_.m_49966_());

        assertFalse(rightClick(player, A));
        tick(server, 5);
        assertEquals(2, count(A.m_7494_(), 5, Blocks.f_50092_));
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void replaceSkipsTheHeldBlockAndDeliversTheOldDropsAsThePlayerPrefers() {
        ServerPlayer player = holding(new ItemStack(Items.f_42647_, 16), VeinMode.REPLACE);
        ExcavatePlayerPrefs.of(player.m_20148_()).setCollectToPlayer(true);
        row(level, A, 3, Blocks.f_50493_.m_49966_());

        assertTrue(rightClick(player, A));
        // Right after the trigger, the third block is turned into f_50705_, the held block, so the
        // job must leave it as it is.
        level.m_7731_(A.m_7918_(2, 0, 0), Blocks.f_50705_.m_49966_(), 3);
        tick(server, 2);
        // All three blocks end as f_50705_, but the held stack only goes from 16 to 14 and slot 1
        // receives 2, so the skipped block used nothing and gave nothing.
        assertEquals(3, count(A, 3, Blocks.f_50705_));
        assertEquals(14, player.m_21205_().m_41613_());
        assertEquals(2, player.m_150109_().m_8020_(1).m_41613_());
        // The old drops were delivered to the inventory because the player prefers collection, so
        // nothing lies on the ground.
        assertTrue(level.droppedItems.isEmpty());
    }

    @Test
    void aToolThatBreaksStopsTheJob() {
        ItemStack hoe = new ItemStack(Items.f_42392_);
        // Set to m_41462_() - 1, so the tool gives out after its first use: only one of the four
        // blocks becomes f_50093_ and the hand ends empty.
        hoe.m_41721_(Items.f_42392_.m_41462_() - 1);
        ServerPlayer player = holding(hoe, VeinMode.PLACE);
        row(level, A, 4, Blocks.f_50493_.m_49966_());

        assertFalse(rightClick(player, A));
        tick(server, 3);
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(1, count(A, 4, Blocks.f_50093_));
    }
}
