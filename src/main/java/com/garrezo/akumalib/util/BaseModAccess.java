package com.garrezo.akumalib.util;

import com.garrezo.akumalib.mixins.FlyAbilityAccessor;
import com.garrezo.akumalib.mixins.IntervalAccessor;
import com.garrezo.akumalib.mixins.NuProjectileEntityAccessor;
import com.garrezo.akumalib.mixins.RepeaterComponentAccessor;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.abilities.FlyAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;
import xyz.pixelatedw.mineminenomi.api.util.Interval;

/** Calls through the mixin accessors into the base mod, kept in one place. */
public final class BaseModAccess {

    private BaseModAccess() {

    }

    /** Replaces the animation component of a flight ability. */
    public static void setFlightAnimation(FlyAbility ability, AnimationComponent animation) {
        ((FlyAbilityAccessor) ability).akumalib$setAnimationComponent(animation);
    }

    /** Sets the thrower of a base-mod projectile. */
    public static void setNuThrower(NuProjectileEntity projectile, LivingEntity thrower) {
        ((NuProjectileEntityAccessor) projectile).akumalib$setSelf(thrower);
    }

    /**
     * Sets the tick of a {@link RepeaterComponent}'s trigger interval.
     *
     * @return {@code false} if the repeater has no trigger interval
     */
    public static boolean setRepeaterWait(RepeaterComponent repeater, float ticks) {
        // Reads the repeater's private interval through the mixin accessor; the interval may never
        // have been set.
        Interval interval = ((RepeaterComponentAccessor) repeater).akumalib$triggerInterval();
        if (interval == null) {
            return false;
        }
        ((IntervalAccessor) interval).akumalib$setTick(ticks);
        return true;
    }
}
