// Stand-in for Minecraft's client (stubs/): a connection and a local player once a client logs in.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: the local player while logged in. */
    public Player f_91074_;
    private MinecraftServer connection;

    /** getInstance() */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getConnection(): here, the server logged in to, or null. */
    public MinecraftServer m_91403_() {
        return connection;
    }

    /** Logs in to the server: it places the player (posting its login), then the client's login is posted. */
    public ServerPlayer login(MinecraftServer server, GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server.m_129783_(), profile);
        connection = server;
        // The local player here is a plain Player with a null first argument, whereas the game's
        // client keeps a LocalPlayer in this field.
        f_91074_ = new Player(null, profile);
        server.m_6846_().placeNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        return player;
    }

    /** Logs out: the client's logout is posted, then the server removes the player (posting its logout). */
    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        connection.m_6846_().remove(connection.m_6846_().m_11259_(f_91074_.m_20148_()));
        connection = null;
        f_91074_ = null;
    }
}
