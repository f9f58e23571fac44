// Stand-in for Minecraft's ItemStack (stubs/): an item, a count and wear.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty() */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** getItem() */
    public Item m_41720_() {
        // Gives null for EMPTY, while Minecraft's getItem gives air for any empty stack.
        return item;
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return item == other;
    }

    /** getCount() */
    public int m_41613_() {
        return count;
    }

    /** setCount(count) */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** shrink(amount) */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /** copy() */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    /** setDamageValue(damage) */
    public void m_41721_(int damage) {
        this.damage = damage;
    }

    /** hurtAndBreak(amount, ...): wears the stack; at its max damage it breaks and is used up. */
    public void m_41622_(int amount) {
        // No Unbreaking roll and no creative-player skip here, unlike Minecraft's hurtAndBreak,
        // which takes the entity and applies both.
        if (item.m_41462_() <= 0) return;
        damage += amount;
        if (damage >= item.m_41462_()) {
            m_41774_(1);
            damage = 0;
        }
    }

    /** isCorrectToolForDrops(state) */
    public boolean m_41735_(BlockState state) {
        return !m_41619_() && item.m_8096_(state);
    }

    /** useOn(context) */
    public InteractionResult m_41661_(UseOnContext context) {
        return m_41619_() ? InteractionResult.PASS : item.m_6225_(context);
    }
}
