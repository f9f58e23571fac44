// Stand-in for Minecraft's ServerLevel (stubs/): a level of a server; particles do nothing.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /** sendParticles(...) */
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count,
                       double xDist, double yDist, double zDist, double speed) {
        // Always 0 and sends nothing; Minecraft's returns how many players received the particles.
        return 0;
    }
}
