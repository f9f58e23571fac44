// Stand-in for Forge's FakePlayerFactory (stubs/): a server player with no client and not in the player list.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class FakePlayerFactory {
    private FakePlayerFactory() {}

    public static ServerPlayer get(ServerLevel level, GameProfile profile) {
        // A new plain player on every call; Forge caches one FakePlayer per profile.
        return new ServerPlayer(level, profile);
    }
}
