/*
 * Calls VeinFinder.find from a fixed origin, facing up, with the exact match mode, the blob shape
 * and an Items.f_42395_ stack, under a chosen player through ExcavatePolicy.callAs. It checks that
 * the vein size follows the player's own preference bounded by the tier cap, or equals the cap
 * when the tier locks it. It also checks that diagonal neighbours join the vein only when the
 * player's preference includes them.
 */
package net.talmetro.excavate.vein;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.talmetro.excavate.TestHost;
import net.talmetro.excavate.config.ExcavatePlayerPrefs;
import net.talmetro.excavate.config.ExcavatePolicy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VeinFinderTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 1, 0);

    private final ServerLevel level = TestHost.server().m_129783_();

    @BeforeAll
    static void tiers() throws Exception {
        // test:cap2 bounds the size at 2. test:locked5 fixes it at 5 whatever size the player
        // asked for.
        TestHost.writeTiers("""
                {"tiers": [
                  {"when": "test:cap2", "set": {"maxVeinSizeCap": 2}},
                  {"when": "test:locked5", "set": {"maxVeinSizeCap": 5, "lockMaxVeinSize": true}}
                ]}""");
    }

    private List<BlockPos> find(ServerPlayer player) {
        // find runs inside callAs, so the size and neighbour settings it applies are those of this
        // player.
        return ExcavatePolicy.callAs(player, () -> VeinFinder.find(level, ORIGIN, Direction.UP,
                MatchModeRegistry.byId("phoenix_excavate:exact"), VeinShapeRegistry.byId("phoenix_excavate:blob"),
                new ItemStack(Items.f_42395_)));
    }

    private ServerPlayer withVeinSize(int size, String... gates) {
        ServerPlayer player = TestHost.player(level, gates);
        ExcavatePlayerPrefs.of(player.m_20148_()).setMaxVeinSize(size);
        return player;
    }

    @Test
    void theVeinTakesThePlayersSizeWithinThePolicyCapOrTheCapWhenLocked() {
        // The row of 8 is longer than any size tried, so only the size limit decides the count: 3
        // with no tier, 2 under cap2, and 5 under locked5 although the player asked for 3.
        TestHost.row(level, ORIGIN, 8, Blocks.f_50069_.m_49966_());

        assertEquals(3, find(withVeinSize(3)).size());
        assertEquals(2, find(withVeinSize(3, "test:cap2")).size());
        assertEquals(5, find(withVeinSize(3, "test:locked5")).size());
    }

    @Test
    void diagonalNeighboursJoinOnlyWhenThePlayerIncludesThem() {
        level.m_7731_(ORIGIN, Blocks.f_50069_.m_49966_(), 3);
        // ORIGIN and ORIGIN offset by (1,1,0) touch only along an edge, so the second block joins
        // only for the player who includes diagonals: 1 for the default player, 2 for that player.
        level.m_7731_(ORIGIN.m_7918_(1, 1, 0), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer diagonal = TestHost.player(level);
        ExcavatePlayerPrefs.of(diagonal.m_20148_()).setIncludeDiagonalNeighbors(true);

        assertEquals(1, find(TestHost.player(level)).size());
        assertEquals(2, find(diagonal).size());
    }
}
