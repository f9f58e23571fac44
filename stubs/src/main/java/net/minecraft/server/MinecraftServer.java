// Stand-in for Minecraft's MinecraftServer (stubs/): an overworld and a nether, a player list, and a tick
// that posts ServerTickEvent START, advances the levels' game time, then posts END.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    /** The thread that made the server is its main thread. */
    private final Thread thread = Thread.currentThread();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(Level.f_46429_));
        // Posted from the constructor here, while Minecraft posts it during server startup, after
        // construction.
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCount++;
        // Only game time advances here; no entities, blocks or players are ticked, unlike
        // Minecraft's server tick.
        levels.values().forEach(Level::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** getTickCount() */
    public int m_129921_() {
        return tickCount;
    }

    /** getPlayerList() */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** isSameThread() */
    public boolean m_18695_() {
        return Thread.currentThread() == thread;
    }

    /** overworld() */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel(dimension) */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }
}
