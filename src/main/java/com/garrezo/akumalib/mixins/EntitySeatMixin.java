/*
 * While BaseModFixes.npcSeats is on, replaces Entity.getVehicleAttachmentPoint for any OPEntity
 * with the player's default vehicle attachment vector, scaled by that entity's scale; all other
 * entities keep the vanilla result.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * An {@code OPEntity} rides at a player's vehicle attachment point, scaled to its size.
 */
@Mixin(Entity.class)
public abstract class EntitySeatMixin {

    /**
     * Cancelling at HEAD skips the whole vanilla computation for an OPEntity. The argument is
     * never consulted.
     */
    @Inject(method = "getVehicleAttachmentPoint", at = @At("HEAD"), cancellable = true)
    private void akumalib$seatedAsAPlayer(Entity passenger, CallbackInfoReturnable<Vec3> cir) {
        if (!BaseModFixes.npcSeats) return;
        if ((Object) this instanceof OPEntity entity) {
            // Each component of the player's default vector is multiplied by the scale: at 2 it
            // doubles, at 0.5 it halves.
            cir.setReturnValue(Player.DEFAULT_VEHICLE_ATTACHMENT.scale(entity.getScale()));
        }
    }
}
