/*
 * Handles effects that share a group with a newly added effect, one entity tick later. effectAdded
 * stores an entry in PENDING, keyed by entity, for each group that AkumaEffectGroups.groupsOf
 * reports for the added MobEffect, mapping that group to the effect. livingTick takes the entity's
 * whole entry out. For each group it then collects every other effect of that group from
 * m_21220_() and passes each one to m_21195_.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.effects.AkumaEffectGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * When an effect is added, removes the other effects of its groups on the next tick.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EffectGroupEvents {

    private EffectGroupEvents() {}

    /** Owners with a trigger awaiting the next tick, each holding {group -> triggering effect}. {@link WeakHashMap} drops entries once the owner is collected. */
    private static final Map<LivingEntity, Map<TagKey<MobEffect>, MobEffect>> PENDING = new WeakHashMap<>();

    @SubscribeEvent
    public static void effectAdded(MobEffectEvent.Added event) {
        LivingEntity owner = event.getEntity();
        if (owner.m_9236_().m_5776_()) return;
        MobEffect trigger = event.getEffectInstance().m_19544_();
        for (TagKey<MobEffect> group : AkumaEffectGroups.groupsOf(trigger))
            PENDING.computeIfAbsent(owner, k -> new HashMap<>()).put(group, trigger);
    }

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity owner = event.getEntity();
        if (PENDING.isEmpty() || owner.m_9236_().m_5776_()) return;
        // Taking the entry out means each recorded trigger is handled on one tick only.
        Map<TagKey<MobEffect>, MobEffect> triggers = PENDING.remove(owner);
        if (triggers == null) return;
        triggers.forEach((group, trigger) -> {
            // Matches are gathered first and handed to m_21195_ only after the loop over
            // m_21220_() has finished.
            List<MobEffect> removed = new ArrayList<>();
            for (MobEffectInstance other : owner.m_21220_()) {
                MobEffect effect = other.m_19544_();
                // The identity check spares the triggering effect itself, which groupsOf placed in
                // this group.
                if (effect != trigger && AkumaEffectGroups.isIn(effect, group))
                    removed.add(effect);
            }
            removed.forEach(owner::m_21195_);
        });
    }
}
