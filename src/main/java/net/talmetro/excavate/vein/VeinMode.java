/*
 * Lists the vein modes. Each mode pairs a display label with a translation key.
 */
package net.talmetro.excavate.vein;

public enum VeinMode {
    MINE("Mine", "phoenix_excavate.mode.mine"),
    PLACE("Place", "phoenix_excavate.mode.place"),
    REPLACE("Replace", "phoenix_excavate.mode.replace"),
    ;

    private final String label;
    private final String translationKey;
    VeinMode(String label, String translationKey) {
        this.label = label;
        this.translationKey = translationKey;
    }

    public String label() {
        return this.label;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public VeinMode next() {
        VeinMode[] values = VeinMode.values();
        // next() wraps past the last constant, so REPLACE (ordinal 2) goes to (2 + 1) % 3 = 0,
        // which is MINE.
        return values[(this.ordinal() + 1) % values.length];
    }
}
