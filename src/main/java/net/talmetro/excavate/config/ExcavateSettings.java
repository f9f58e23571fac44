/*
 * Holds one set of vein preferences as plain mutable fields with getters and setters. The static
 * CLIENT instance is shared by every caller of get(), so a setter called on it changes what all of
 * them read. A newly built instance carries the field defaults, which
 * ExcavateServerConfig.actingPrefs hands out when no player is acting or a setting is locked.
 */
package net.talmetro.excavate.config;

/**
 * A player's vein preferences. The client keeps its own in {@link #get()}; the server keeps each
 * player's synced copy in {@link ExcavatePlayerPrefs}.
 */
public final class ExcavateSettings {

    /**
     * Created once with the class and never replaced, so get() returns the same object on every
     * call.
     */
    private static final ExcavateSettings CLIENT = new ExcavateSettings();

    /**
     * These initialisers are the defaults: hunger, exhaustion, durability, enchantments and tool
     * tier are respected, and placing consumes inventory, while collecting to the player,
     * replacing matches and diagonals are off.
     */
    private boolean respectHunger = true;
    private boolean generalMiningExhaustion = true;
    private boolean respectDurability = true;
    private boolean respectEnchantments = true;
    private boolean collectToPlayer = false;
    private boolean respectToolTier = true;
    private boolean placeConsumesInventory = true;
    private boolean placeReplacesMatching = false;
    /**
     * When off, VeinFinder visits only the six face neighbours of each block; when on, it visits
     * all 26 positions around it.
     */
    private boolean includeDiagonalNeighbors = false;
    /**
     * Unless the policy locks the size, VeinFinder takes the smaller of this value and the policy
     * cap, so with a cap of 256 a player on this default gets 64.
     */
    private int maxVeinSize = 64;

    /** The client's own preferences. */
    public static ExcavateSettings get() {
        return CLIENT;
    }

    public boolean isRespectHunger() {
        return respectHunger;
    }

    public void setRespectHunger(boolean respectHunger) {
        this.respectHunger = respectHunger;
    }

    public boolean isGeneralMiningExhaustion() {
        return generalMiningExhaustion;
    }

    public void setGeneralMiningExhaustion(boolean generalMiningExhaustion) {
        this.generalMiningExhaustion = generalMiningExhaustion;
    }

    public boolean isRespectDurability() {
        return respectDurability;
    }

    public void setRespectDurability(boolean respectDurability) {
        this.respectDurability = respectDurability;
    }

    public boolean isRespectEnchantments() {
        return respectEnchantments;
    }

    public void setRespectEnchantments(boolean respectEnchantments) {
        this.respectEnchantments = respectEnchantments;
    }

    public boolean isCollectToPlayer() {
        return collectToPlayer;
    }

    public void setCollectToPlayer(boolean collectToPlayer) {
        this.collectToPlayer = collectToPlayer;
    }

    public boolean isRespectToolTier() {
        return respectToolTier;
    }

    public void setRespectToolTier(boolean respectToolTier) {
        this.respectToolTier = respectToolTier;
    }

    public boolean isPlaceConsumesInventory() {
        return placeConsumesInventory;
    }

    public void setPlaceConsumesInventory(boolean placeConsumesInventory) {
        this.placeConsumesInventory = placeConsumesInventory;
    }

    public boolean isPlaceReplacesMatching() {
        return placeReplacesMatching;
    }

    public void setPlaceReplacesMatching(boolean placeReplacesMatching) {
        this.placeReplacesMatching = placeReplacesMatching;
    }

    public boolean isIncludeDiagonalNeighbors() {
        return includeDiagonalNeighbors;
    }

    public void setIncludeDiagonalNeighbors(boolean includeDiagonalNeighbors) {
        this.includeDiagonalNeighbors = includeDiagonalNeighbors;
    }

    public int getMaxVeinSize() {
        return maxVeinSize;
    }

    public void setMaxVeinSize(int maxVeinSize) {
        this.maxVeinSize = maxVeinSize;
    }
}
