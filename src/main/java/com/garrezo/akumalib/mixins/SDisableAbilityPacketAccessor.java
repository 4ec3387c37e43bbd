/*
 * Exposes the set of ability ids that a disable-ability packet carries.
 */
package com.garrezo.akumalib.mixins;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.packets.server.ability.component.SDisableAbilityPacket;

@Mixin(value = SDisableAbilityPacket.class, remap = false)
public interface SDisableAbilityPacketAccessor {
    /**
     * The getter returns the field's own set, so changes made to it reach the packet.
     */
    @Accessor(value = "abilityIds", remap = false)
    Set<ResourceLocation> akumalib$abilityIds();
}
