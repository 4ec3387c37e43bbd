/*
 * When the npcSeats setting is on, cancels OPEntity's getPassengerAttachmentPoint at its head and
 * returns the vanilla passenger attachment instead. That attachment is the clamped PASSENGER point
 * for the passenger's index among the entity's passengers, rotated by the entity's yaw. With the
 * setting off, OPEntity's own placement runs.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * THE OTHERS SIT ON HIS HEAD
 *
 * <p>Replaces {@code OPEntity}'s passenger position with the entity's own passenger
 * attachment point for each passenger. {@link BaseModFixes#npcSeats} turns it off.
 */
@Mixin(OPEntity.class)
public abstract class OPEntitySeatMixin {

    @Inject(method = "getPassengerAttachmentPoint", at = @At("HEAD"), cancellable = true)
    private void akumalib$passengersOnTop(Entity passenger, EntityDimensions dims, float partialTick,
                                          CallbackInfoReturnable<Vec3> cir) {
        // Returning without setting a value lets OPEntity's method body run as written.
        if (!BaseModFixes.npcSeats) return;
        Entity self = (Entity) (Object) this;
        // getClamped keeps the index within the defined points. For example, a third passenger
        // (index 2) on a body with two PASSENGER points uses the second point.
        cir.setReturnValue(dims.attachments().getClamped(EntityAttachment.PASSENGER,
                self.getPassengers().indexOf(passenger), self.getYRot()));
    }
}
