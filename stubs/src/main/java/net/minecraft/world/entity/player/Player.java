// Stand-in for Minecraft's Player (stubs/): profile, level, inventory (main hand = selected slot), abilities, exhaustion and drops.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final Level level;
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private boolean removed;
    /** Food exhaustion taken so far. */
    public float exhaustion;

    public Player(Level level, GameProfile profile) {
        this.level = level;
        this.profile = profile;
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    /** getUUID() */
    public UUID m_20148_() {
        return profile.getId();
    }

    /** getName() */
    public Component m_7755_() {
        return profile::getName;
    }

    /** getLookAngle(): straight ahead, south. */
    public Vec3 m_20154_() {
        return new Vec3(0, 0, 1);
    }

    /** getInventory() */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities() */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getMainHandItem() */
    public ItemStack m_21205_() {
        return inventory.m_8020_(inventory.f_35977_);
    }

    /** setItemInHand(hand, stack): the stand-in player has only its main hand. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        // The hand is ignored, so OFF_HAND also writes the selected slot, while Minecraft's sets
        // the offhand slot.
        inventory.f_35974_.set(inventory.f_35977_, stack);
    }

    /** causeFoodExhaustion(amount) */
    public void m_36399_(float amount) {
        // Sums without limit, even for invulnerable players, whom Minecraft's skips; it also feeds
        // no food data.
        exhaustion += amount;
    }

    /** drop(stack, includeThrowerName): thrown into the world. */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        level.droppedItems.add(stack);
    }

    /** isRemoved() */
    public boolean m_213877_() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }
}
