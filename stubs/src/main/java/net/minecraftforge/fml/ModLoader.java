// Stand-in for Forge's mod loading (stubs/): finds the mods by their META-INF/mods.toml, constructs each
// @Mod class, registers the @Mod.EventBusSubscriber classes meant for this side on the Forge bus and
// collects the @GameTestHolder classes. Loads once.
package net.minecraftforge.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.gametest.GameTestHolder;

public final class ModLoader {
    private static List<Class<?>> gameTestHolders;

    private ModLoader() {}

    /** Loads the mods as the given side, the first time; @return their game-test holder classes. */
    public static synchronized List<Class<?>> load(Dist dist) {
        if (gameTestHolders != null) return gameTestHolders;
        FMLEnvironment.dist = dist;
        try {
            List<Class<?>> classes = scan();
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
            }
            List<Class<?>> holders = new ArrayList<>();
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Subscribers to the mod bus are skipped here; Forge registers them on the mod's
                // own bus.
                if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE
                        && Arrays.asList(subscriber.value()).contains(dist)) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
                if (type.isAnnotationPresent(GameTestHolder.class)) holders.add(type);
            }
            return gameTestHolders = holders;
        } catch (Exception e) {
            throw new IllegalStateException("mod loading failed", e);
        }
    }

    /** Every class in the folders that hold a META-INF/mods.toml. */
    private static List<Class<?>> scan() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return classes;
    }
}
