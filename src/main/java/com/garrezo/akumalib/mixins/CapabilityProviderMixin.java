/*
 * Applies one pair of hooks to each of the fifteen listed capability classes. Each instance keeps
 * its own held field, and the redirect in getCapability returns that field's LazyOptional in place
 * of a freshly built one. The cache is filled on the first query made while capabilityLookups is
 * on and is handed out on every later query while the option stays on. With the option off, each
 * call builds anew and the held value is left untouched.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.common.util.NonNullSupplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.animation.AnimationCapability;
import xyz.pixelatedw.mineminenomi.data.entity.cameralock.CameraLockCapability;
import xyz.pixelatedw.mineminenomi.data.entity.carry.CarryCapability;
import xyz.pixelatedw.mineminenomi.data.entity.challenge.ChallengeCapability;
import xyz.pixelatedw.mineminenomi.data.entity.combat.CombatCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.gcd.GCDCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.hisolookout.HisoLookoutCapability;
import xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating.KairosekiCoatingCapability;
import xyz.pixelatedw.mineminenomi.data.entity.nbtgoals.NBTGoalsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.projectileextra.ProjectileExtrasCapability;
import xyz.pixelatedw.mineminenomi.data.entity.quest.QuestCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

// Each getCapability call built a new LazyOptional. When the capabilityLookups option is on,
// one is built per provider and handed out on every query.
@Mixin(value = {
        AbilityCapability.class,
        AnimationCapability.class,
        CameraLockCapability.class,
        CarryCapability.class,
        ChallengeCapability.class,
        CombatCapability.class,
        DevilFruitCapability.class,
        GCDCapability.class,
        HakiCapability.class,
        HisoLookoutCapability.class,
        KairosekiCoatingCapability.class,
        NBTGoalsCapability.class,
        ProjectileExtrasCapability.class,
        QuestCapability.class,
        EntityStatsCapability.class
}, remap = false)
public abstract class CapabilityProviderMixin {

    // There is one per provider instance, since the mixin adds it to each listed class. It stays
    // null until the first cached query.
    @Unique
    private LazyOptional<?> akumalib$held;

    // The redirect covers each LazyOptional.of call in getCapability, so all of them share the one
    // held instance.
    @Redirect(
            method = "getCapability",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraftforge/common/util/LazyOptional;of(Lnet/minecraftforge/common/util/NonNullSupplier;)Lnet/minecraftforge/common/util/LazyOptional;"
            ),
            remap = false
    )
    private LazyOptional<?> akumalib$buildOnce(NonNullSupplier<?> supplier) {
        if (!BaseModFixes.capabilityLookups) return LazyOptional.of(supplier);
        LazyOptional<?> held = akumalib$held;
        if (held == null) {
            // Only the first supplier seen is wrapped; suppliers passed on later calls are not
            // used while the held instance exists.
            held = LazyOptional.of(supplier);
            akumalib$held = held;
        }
        return held;
    }

}
