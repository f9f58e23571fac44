// Stand-in for Minecraft's InteractionResult (stubs/).
package net.minecraft.world;

public enum InteractionResult {
    /**
     * No CONSUME_PARTIAL here, which Minecraft's enum has and counts as consuming.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    /** consumesAction() */
    public boolean m_19077_() {
        return this == SUCCESS || this == CONSUME;
    }
}
