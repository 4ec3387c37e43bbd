/*
 * Ties the item's fixed height check to the level the item is in, behind the lostItems setting.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.items.StrawDollItem;

/**
 * Replaces the fixed height of -1 with the minimum build height of the item's level.
 */
@Mixin(value = StrawDollItem.class, remap = false)
public abstract class StrawDollItemMixin {
    /**
     * Every int -1 in onEntityItemUpdate passes through here, and the stack and entity are that
     * method's arguments.
     */
    @ModifyConstant(method = "onEntityItemUpdate", constant = @Constant(intValue = -1))
    private int akumalib$belowTheWorld(int value, ItemStack stack, ItemEntity entity) {
        // With lostItems off, -1 stays. With it on, a level whose minimum build height is -64
        // yields -64.
        return BaseModFixes.lostItems ? entity.m_9236_().m_141937_() : value;
    }
}
