/*
 * Cuts the owner lookup for soulbound items short before the original method reads the tag, but
 * only while the crash-guard setting is on.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.SoulboundItemHelper;

/**
 * An item that never recorded an owner answers the nil UUID and no entity instead of having its
 * missing tag read.
 */
@Mixin(value = SoulboundItemHelper.class, remap = false)
public abstract class SoulboundItemHelperMixin {
    /**
     * The handler is static because getOwner is. Setting a return value cancels the original
     * method, so its body does not run.
     */
    @Inject(method = "getOwner", at = @At("HEAD"), cancellable = true, remap = false)
    private static void akumalib$noOwnerWritten(Level level, ItemStack stack,
                                                CallbackInfoReturnable<Pair<UUID, LivingEntity>> returnable) {
        // With the guard off, the original getOwner always runs unchanged.
        if (!BaseModFixes.crashGuards) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        // Covers both an item with no tag at all and one whose tag fails the ownerUUID check.
        // Anything else falls through to the original lookup.
        if (tag == null || !tag.m_128403_("ownerUUID")) {
            // The entity half of the pair is null.
            returnable.setReturnValue(ImmutablePair.of(Util.f_137441_, null));
        }
    }
}
