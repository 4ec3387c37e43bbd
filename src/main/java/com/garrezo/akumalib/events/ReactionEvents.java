/*
 * Lets AkumaReactions rewrite incoming hurt damage at HIGHEST priority, then scales the damage
 * source handler's per-type values by the same factor.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.effects.AkumaReactions;

import java.util.List;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;

/**
 * Lets {@link AkumaReactions} adjust incoming damage before it is applied.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ReactionEvents {

    private ReactionEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlowDealt(LivingHurtEvent event) {
        // Requiring a positive amount keeps the later modified / computed division defined.
        if (event.getEntity().m_9236_().m_5776_() || event.getAmount() <= 0) return;

        float computed = event.getAmount();
        float modified = AkumaReactions.apply(event.getEntity(), event.getSource(), computed);

        if (modified == computed) return;

        event.setAmount(modified);

        // pass the handler's per-type damage values on at the same ratio.
        var handler = IDamageSourceHandler.getHandler(event.getSource());
        if (!handler.isInitialized()) return;

        // For example, computed 10 and modified 6 give a ratio of 0.6, so a per-type value of 5 is
        // passed to addDamage as 3. The copy fixes the entries as read before any addDamage call.
        float ratio = modified / computed;
        for (var entry : List.copyOf(handler.getDamageValues()))
            handler.addDamage(entry.getValue() * ratio, entry.getKey());
    }
}
