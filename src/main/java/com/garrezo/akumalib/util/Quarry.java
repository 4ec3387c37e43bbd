package com.garrezo.akumalib.util;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Makes mobs stop pursuing an entity: clears the attack target and the
 * brain's target memories, then stops pathing so the walk ends on the same
 * tick. Also keeps a timed blindness stamp in the mob's persistent data,
 * during which the mob cannot pick up a new target.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Quarry {

    private static final String BLIND_UNTIL = "akumalib_blind_until";

    private Quarry() {
    }

    /**
     * If the mob is targeting or remembering this entity.
     */
    public static boolean isAfter(Mob mob, LivingEntity target) {
        return mob.m_5448_() == target || remembers(mob, target);
    }

    /**
     * Strictly the brain memory - the mob's own target field is left alone.
     */
    private static boolean remembers(Mob mob, LivingEntity target) {
        return mob.m_6274_().m_21874_(MemoryModuleType.f_26372_)
                && mob.m_6274_().m_21952_(MemoryModuleType.f_26372_)
                .filter(t -> t == target).isPresent();
    }

    /**
     * Drop the attack target and the remembered target, whoever they are,
     * and stop pathing.
     */
    public static void forget(Mob mob) {
        mob.m_6710_(null);
        // Checking the memory first avoids erasing a memory the brain does not register.
        if (mob.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
            mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
        }
        mob.m_21573_().m_26573_();
    }

    /**
     * Erase the pursuit of one entity; returns if the target or the
     * remembered target was cleared. A memory holding the entity's UUID is
     * erased as well, but does not count towards the result.
     */
    public static boolean forget(Mob mob, LivingEntity target) {
        boolean cleared = false;
        // Reference comparison: only this exact entity instance counts as the target.
        if (mob.m_5448_() == target) {
            mob.m_6710_(null);
            cleared = true;
        }
        if (remembers(mob, target)) {
            mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            cleared = true;
        }
        // Erased alongside the target so the mob cannot re-acquire the entity from the remembered
        // UUID.
        if (mob.m_6274_().m_21874_(MemoryModuleType.f_26334_)
                && mob.m_6274_().m_21952_(MemoryModuleType.f_26334_)
                .filter(uuid -> uuid.equals(target.m_20148_()))
                .isPresent()) {
            mob.m_6274_().m_21936_(MemoryModuleType.f_26334_);
        }
        // Pathing stops only when something counted was cleared, so mobs chasing others keep
        // walking.
        if (cleared) {
            mob.m_21573_().m_26573_();
        }
        return cleared;
    }

    /**
     * Every living mob pursuing {@code target} within range drops them. The
     * predicate picks which of those mobs take part.
     */
    public static void dropPursuers(LivingEntity target, double range,
            Predicate<Mob> filter) {
        // The filter runs inside the entity query, so only alive pursuers that pass it are
        // collected.
        for (Mob mob : target.m_9236_().m_6443_(Mob.class,
                target.m_20191_().m_82400_(range),
                m -> m.m_6084_() && isAfter(m, target)
                        && filter.test(m))) {
            forget(mob, target);
        }
    }

    public static void dropPursuers(LivingEntity target, double range) {
        dropPursuers(target, range, m -> true);
    }

    /**
     * Blind a mob for {@code ticks}: it forgets its pursuit now, and no new
     * target can be set until the stamp runs out. A shorter blindness never
     * cuts a longer one short.
     */
    public static void blind(Mob mob, int ticks) {
        long until = mob.m_9236_().m_46467_() + ticks;
        // A missing key reads as 0, so the first blind always writes; a later shorter blind leaves
        // the longer stamp in place.
        if (until > mob.getPersistentData().m_128454_(BLIND_UNTIL)) {
            mob.getPersistentData().m_128356_(BLIND_UNTIL, until);
        }
        // Forgetting runs even when the stamp was not extended, so the mob always drops its
        // current pursuit.
        forget(mob);
    }

    public static boolean isBlind(Mob mob) {
        // Strictly greater: the mob is no longer blind on the tick equal to the stamp.
        return mob.getPersistentData().m_128454_(BLIND_UNTIL)
                > mob.m_9236_().m_46467_();
    }

    /**
     * While a mob's blind stamp is live, any new target it picks is
     * cancelled, server side only.
     */
    @SubscribeEvent
    public static void onBlindCreatureTargets(LivingChangeTargetEvent event) {
        // Returns early for cleared targets, non-mobs, client side and mobs never blinded, so
        // unstamped mobs pay no lookups.
        if (event.getNewTarget() == null
                || !(event.getEntity() instanceof Mob mob)
                || mob.m_9236_().m_5776_()
                || !mob.getPersistentData().m_128441_(BLIND_UNTIL)) {
            return;
        }
        if (isBlind(mob)) {
            event.setCanceled(true);
        } else {
            // Clean up the stamp once it has run out.
            mob.getPersistentData().m_128473_(BLIND_UNTIL);
        }
    }

}
