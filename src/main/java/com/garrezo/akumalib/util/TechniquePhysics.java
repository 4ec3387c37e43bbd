/*
 * Calls the Body reset hook on each entity at the start of its tick when the techniquePhysics
 * toggle is on; entities that do not implement Body are ignored.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lets entities implementing {@link Body} reset their physics at the very start of their tick,
 * when {@link BaseModFixes#techniquePhysics} is on.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class TechniquePhysics {

    private TechniquePhysics() {
    }

    /** An entity whose physics can be reset before its tick runs. */
    public interface Body {
        void akumalib$resetPhysicsEarly();
    }

    /**
     * HIGHEST priority makes this run before the other listeners of the same pre-tick event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTickStart(LivingEvent.LivingTickEvent event) {
        // The flag is read on every tick, so changing it takes effect on the next entity tick.
        if (!BaseModFixes.techniquePhysics || !(event.getEntity() instanceof Body body)) {
            return;
        }

        body.akumalib$resetPhysicsEarly();
    }

}
