// Stand-in for Minecraft's game-test server (stubs/): loads the mod as Forge would, then runs each @GameTest
// of its @GameTestHolder classes on its own plot of the overworld, ticking the server until the test passes
// or times out. main prints a line a test and "N passed, N failed", and exits non-zero on a failure.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class GameTestServer {
    private GameTestServer() {}

    public static void main(String[] args) {
        Map<String, String> results = run(new MinecraftServer(), ModLoader.load(Dist.DEDICATED_SERVER));
        int failed = 0;
        for (Map.Entry<String, String> result : results.entrySet()) {
            if (result.getValue() != null) failed++;
            System.out.println(result.getValue() == null ? "PASS " + result.getKey()
                    : "FAIL " + result.getKey() + ": " + result.getValue());
        }
        System.out.println((results.size() - failed) + " passed, " + failed + " failed");
        System.exit(failed == 0 ? 0 : 1);
    }

    /** @return each test's name, mapped to null when it passed or to why it failed. */
    public static Map<String, String> run(MinecraftServer server, List<Class<?>> holders) {
        Map<String, String> results = new LinkedHashMap<>();
        int plot = 0;
        for (Class<?> holder : holders) {
            Method[] tests = holder.getDeclaredMethods();
            Arrays.sort(tests, Comparator.comparing(Method::getName));
            for (Method test : tests) {
                GameTest spec = test.getAnnotation(GameTest.class);
                if (spec == null) continue;
                // No structure is placed for spec.template() here, unlike the game, which loads
                // that template on the test's plot. Plots lie 32 blocks apart along x, and each
                // test runs to the end before the next begins.
                GameTestHelper helper = new GameTestHelper(server.m_129783_(), new BlockPos(32 * plot++, 0, 0));
                results.put(holder.getSimpleName() + "." + test.getName(), runTest(server, test, spec, helper));
            }
        }
        return results;
    }

    private static String runTest(MinecraftServer server, Method test, GameTest spec, GameTestHelper helper) {
        try {
            test.invoke(null, helper);
            for (int tick = 1; ; tick++) {
                server.tick();
                try {
                    helper.checkSuccess();
                    return null;
                } catch (GameTestAssertException e) {
                    if (tick >= spec.timeoutTicks()) return "timed out after " + tick + " ticks: " + e.getMessage();
                }
            }
        } catch (InvocationTargetException e) {
            return e.getCause().toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return e.toString();
        }
    }
}
