// Stand-in for Minecraft's Item (stubs/): stack size, durability, tool check and use on a block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final int maxDamage;

    public Item() {
        this(0);
    }

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    /** getMaxDamage(): 0 for an item that does not wear. */
    public int m_41462_() {
        return maxDamage;
    }

    /** Tools stack to one, other items to 64. */
    public int maxStackSize() {
        // Fixed rule here; Minecraft's stack size comes from each item's properties.
        return maxDamage > 0 ? 1 : 64;
    }

    /** isCorrectToolForDrops(state) */
    public boolean m_8096_(BlockState state) {
        return false;
    }

    /** useOn(context) */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }
}
