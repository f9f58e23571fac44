// Stand-in for Forge's FMLPaths (stubs/): the config folder under the game folder, which the system
// property fml.gameDir names (default: run).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("fml.gameDir", "run")).resolve("config");
    }
}
