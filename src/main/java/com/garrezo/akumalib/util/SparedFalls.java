package com.garrezo.akumalib.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Fall cancellation for thrown entities whose landings should not hurt them. {@link #spare} marks an
 * entity with a deadline; the next landing consumes the mark (whether or not it cancelled) and is
 * cancelled if it happens before the deadline, so a mark can never outlive its flight.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SparedFalls {

    private static final String UNTIL = "akumalib:fall_spared_until";

    private SparedFalls() {}

    /**
     * Mark {@code entity} so its next landing within {@code graceTicks} deals no fall damage. Also zeroes
     * the fall distance it has accumulated so far.
     */
    public static void spare(LivingEntity entity, int graceTicks) {
        // Clearing the distance already fallen means fall height counted before the mark cannot
        // carry into the spared landing.
        entity.f_19789_ = 0;
        // The deadline is an absolute level time (now plus graceTicks), so it needs no per-tick
        // countdown. Calling spare again overwrites any earlier deadline.
        entity.getPersistentData().m_128356_(UNTIL, entity.m_9236_().m_46467_() + graceTicks);
    }

    @SubscribeEvent
    public static void onThrownLands(LivingFallEvent event) {
        var entity = event.getEntity();
        // Client-side events and unmarked entities are left alone, so only the server consumes a
        // mark.
        if (entity.m_9236_().m_5776_() || !entity.getPersistentData().m_128441_(UNTIL)) {
            return;
        }
        long until = entity.getPersistentData().m_128454_(UNTIL);
        // The mark is removed before the deadline check, so a late landing still clears it and
        // cannot cancel a later fall.
        entity.getPersistentData().m_128473_(UNTIL);
        // The check is inclusive: a landing exactly on the deadline tick is still spared.
        if (entity.m_9236_().m_46467_() <= until) {
            event.setCanceled(true);
        }
    }
}
