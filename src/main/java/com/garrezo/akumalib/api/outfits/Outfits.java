/*
 * Static helpers for putting outfit items on mobs. once guards a one-time roll by label, wear
 * equips a coloured OutfitItem into a free slot, and shifted varies a base colour at random so
 * dressed mobs differ.
 */
package com.garrezo.akumalib.api.outfits;

import com.garrezo.akumalib.init.AkumaAttachments;

import java.awt.Color;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/** Helpers for dressing mobs. */
public final class Outfits {

    private Outfits() {}

    /** {@code true} once per (entity, label): the guard for "roll this exactly one time" dressing. */
    public static boolean once(final Mob mob, final String label) {
        CompoundTag done = mob.getData(AkumaAttachments.DRESSED);
        // A label already set means the roll has happened. Otherwise the label is written into the
        // same tag, so the next call with that label reads true and returns false.
        if (done.getBoolean(label)) return false;
        done.putBoolean(label, true);
        return true;
    }

    /** Puts the item on an empty slot at zero drop chance, with the given colours on its layers. */
    public static boolean wear(final Mob mob, final OutfitItem item, final int... colors) {
        EquipmentSlot slot = item.getEquipmentSlot();
        // An occupied slot is left untouched and reported as false.
        if (!mob.getItemBySlot(slot).isEmpty()) return false;
        ItemStack stack = new ItemStack(item);
        // The loop stops at whichever runs out first: extra colours are ignored, and layers
        // without a colour keep what the new stack already carries. Alpha bits are masked off
        // before storing.
        for (int layer = 0; layer < item.getMaxLayers() && layer < colors.length; layer++) {
            item.setLayerColor(stack, layer, colors[layer] & 0xFFFFFF);
        }
        mob.setItemSlot(slot, stack);
        mob.setDropChance(slot, 0.0f);
        return true;
    }

    /**
     * A rolled variant of a base colour: hue drifts by up to {@code hueDrift} turns either way,
     * saturation and brightness are scaled by up to {@code bloom} either way. Brightness never drops
     * below 0.05.
     */
    public static int shifted(final int rgb, final RandomSource random, final float hueDrift, final float bloom) {
        float[] hsb = Color.RGBtoHSB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, null);
        float hue = hsb[0] + (random.nextFloat() * 2f - 1f) * hueDrift;
        float saturation = Mth.clamp(hsb[1] * (1f + (random.nextFloat() * 2f - 1f) * bloom), 0f, 1f);
        float brightness = Mth.clamp(hsb[2] * (1f + (random.nextFloat() * 2f - 1f) * bloom), 0.05f, 1f);
        // Subtracting the floor wraps the hue into [0, 1): a drifted 1.05 becomes 0.05 and -0.1
        // becomes 0.9. The alpha that HSBtoRGB sets is masked off.
        return Color.HSBtoRGB(hue - (float) Math.floor(hue), saturation, brightness) & 0xFFFFFF;
    }
}
