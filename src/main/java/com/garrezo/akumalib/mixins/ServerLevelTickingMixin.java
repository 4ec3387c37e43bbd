/*
 * Brackets each entity's server tick with paired calls into AbilityContext and NpcGriefing. The
 * head hooks enter and the return hooks leave in the reverse order, so the two contexts nest like
 * a stack. Non-passenger ticks open with enterSpawn and passenger ticks with enterPassenger, while
 * both close with leaveSpawn and NpcGriefing.leave.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AbilityContext;
import com.garrezo.akumalib.util.NpcGriefing;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps every entity tick, passengers included, in {@link AbilityContext}'s carrier and
 * {@link NpcGriefing}'s marker, so that what happens during the tick is tagged to that entity.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelTickingMixin {
    @Inject(method = "tickNonPassenger", at = @At("HEAD"))
    private void akumalib$ticking(Entity entity, CallbackInfo info) {
        // Runs before any entering. A RETURN hook does not fire when the ticked method throws, so
        // a previous tick may have skipped its leave calls.
        AbilityContext.dropLeftOpen();
        NpcGriefing.enter(entity);
        AbilityContext.enterSpawn(entity);
    }

    @Inject(method = "tickNonPassenger", at = @At("RETURN"))
    private void akumalib$ticked(Entity entity, CallbackInfo info) {
        // Leaves in the reverse of the head order: AbilityContext first, then NpcGriefing.
        AbilityContext.leaveSpawn(entity);
        NpcGriefing.leave(null);
    }

    @Inject(method = "tickPassenger", at = @At("HEAD"))
    private void akumalib$tickingPassenger(Entity vehicle, Entity passenger, CallbackInfo info) {
        // Unlike the non-passenger head hook, no dropLeftOpen call comes first here.
        NpcGriefing.enter(passenger);
        AbilityContext.enterPassenger(passenger);
    }

    @Inject(method = "tickPassenger", at = @At("RETURN"))
    private void akumalib$tickedPassenger(Entity vehicle, Entity passenger, CallbackInfo info) {
        AbilityContext.leaveSpawn(passenger);
        NpcGriefing.leave(null);
    }
}
