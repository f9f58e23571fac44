/*
 * Checks that loading the mod runs every registration step in the mod's constructor, and that
 * every game test run through the game test server passes.
 */
package net.talmetro.excavate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.talmetro.excavate.api.ExcavateAPI;
import net.talmetro.excavate.api.VeinAction;
import net.talmetro.excavate.config.ExcavateServerConfig;
import net.talmetro.excavate.network.ExcavateNetwork;
import net.talmetro.excavate.vein.MatchModeRegistry;
import net.talmetro.excavate.vein.VeinShapeRegistry;
import org.junit.jupiter.api.Test;

class StartAndGameTestsTest {

    @Test
    void loadingTheModRegistersConfigChannelShapesModesAndActions() {
        // Loads for the CLIENT dist; the last assertion expects exactly one class in the returned
        // list.
        List<Class<?>> holders = ModLoader.load(Dist.CLIENT);

        assertSame(ExcavateServerConfig.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.SERVER));
        assertNotNull(ExcavateNetwork.CHANNEL);
        assertNotNull(VeinShapeRegistry.byId("phoenix_excavate:blob"));
        assertNotNull(MatchModeRegistry.byId("phoenix_excavate:exact"));
        // The expected order is the order in which the actions were registered, which getActions
        // keeps.
        assertEquals(List.of("phoenix_excavate:harvest", "phoenix_excavate:tool_use", "phoenix_excavate:replace",
                        "phoenix_excavate:plant"),
                ExcavateAPI.getActions().stream().map(VeinAction::id).map(Object::toString).toList());
        assertEquals(1, holders.size());
    }

    @Test
    void theFourGameTestsPass() {
        // The result maps each test name to its failure message, with null for a pass, and exactly
        // four tests must run.
        Map<String, String> results = GameTestServer.run(TestHost.server(), ModLoader.load(Dist.CLIENT));

        assertEquals(4, results.size());
        // The test name is the assertion message, so a failure report names the test that failed.
        results.forEach((test, failure) -> assertEquals(null, failure, test));
    }
}
