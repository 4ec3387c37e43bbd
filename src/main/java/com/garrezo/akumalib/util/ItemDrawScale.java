package com.garrezo.akumalib.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The scale an item is drawn at: a per-stack value stored in the stack's tag, multiplied by every registered
 * {@link Held} multiplier while the item is held.
 */
public final class ItemDrawScale
{
    /** The NBT key a stack's scale is stored under. */
    public static final String KEY = "akumalib_item_scale";

    /** A multiplier on a held stack's scale, depending on who holds it. */
    @FunctionalInterface
    public interface Held
    {
        /**
         * The returned factor multiplies into the held scale, so returning 1 leaves the scale
         * unchanged.
         */
        float scale(LivingEntity wearer, ItemStack stack);
    }

    /**
     * A copy-on-write list, so the list can be iterated in held while others register new
     * multipliers, without a concurrent modification error.
     */
    private static final List<Held> HELD = new CopyOnWriteArrayList<>();

    private ItemDrawScale() {}

    public static void addHeld(Held sizing)
    {
        HELD.add(sizing);
    }

    /** The scale stored on a stack, or {@code 1} if none is stored. */
    public static float get(ItemStack stack)
    {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(KEY) ? tag.m_128457_(KEY) : 1F;
    }

    /** Sets a stack's scale; at {@code 1} the key is removed instead, and the tag dropped if nothing else is left in it. */
    public static void set(ItemStack stack, float value)
    {
        // A value of exactly 1 is the default, so it is not stored. This keeps stacks that differ
        // only by a default scale from gaining an extra tag.
        if (value == 1F)
        {
            CompoundTag tag = stack.m_41783_();
            if (tag != null)
            {
                tag.m_128473_(KEY);
                if (tag.m_128456_())
                {
                    // Clearing the emptied tag leaves the stack with no tag at all, as if it had
                    // never been scaled.
                    stack.m_41751_(null);
                }
            }
        }
        else
        {
            // m_41784_ creates the tag if the stack has none.
            stack.m_41784_().m_128350_(KEY, value);
        }
    }

    /** The stack's scale times every registered held multiplier for this holder. */
    public static float held(LivingEntity wearer, ItemStack stack)
    {
        float scale = get(stack);
        for (Held sizing : HELD)
        {
            // Multipliers are applied in the order they were registered. A factor of 0 from any
            // one of them makes the whole product 0.
            scale *= sizing.scale(wearer, stack);
        }
        return scale;
    }
}
