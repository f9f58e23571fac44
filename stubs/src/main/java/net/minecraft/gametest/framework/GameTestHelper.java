// Stand-in for Minecraft's GameTestHelper (stubs/): a test's plot, with positions relative to its origin,
// assertions, and the condition that succeedWhen retries each tick.
package net.minecraft.gametest.framework;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private Runnable successCondition;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    /** getLevel() */
    public ServerLevel m_177100_() {
        return level;
    }

    /** absolutePos(relative) */
    public BlockPos m_177449_(BlockPos relative) {
        // A plain offset from the plot origin here, whereas the game's helper also turns the
        // position by the test's rotation.
        return origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());
    }

    /** setBlock(relative, block) */
    public void m_177245_(BlockPos relative, Block block) {
        m_177252_(relative, block.m_49966_());
    }

    /** setBlock(relative, state) */
    public void m_177252_(BlockPos relative, BlockState state) {
        level.m_7731_(m_177449_(relative), state, 3);
    }

    /** assertTrue(condition, message) */
    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    /** assertBlockProperty(relative, property, value) */
    public void m_177255_(BlockPos relative, IntegerProperty property, int value) {
        int actual = level.m_8055_(m_177449_(relative)).m_61143_(property);
        m_246336_(actual == value, "Expected " + property + " " + value + ", is " + actual + " at " + relative);
    }

    /** assertBlock(relative, predicate, message) */
    public void m_177271_(BlockPos relative, Predicate<Block> predicate, String message) {
        m_246336_(predicate.test(level.m_8055_(m_177449_(relative)).m_60734_()), message + " at " + relative);
    }

    /** succeedWhen(condition): the test passes on the first tick the condition runs without an assertion failing. */
    public void m_177361_(Runnable condition) {
        // A second call replaces the earlier condition here, whereas the game's helper throws
        // IllegalStateException once a final check has been added.
        successCondition = condition;
    }

    /** Runs the success condition once; throws while the test has not passed. */
    void checkSuccess() {
        if (successCondition == null) throw new GameTestAssertException("no success condition was set");
        successCondition.run();
    }
}
