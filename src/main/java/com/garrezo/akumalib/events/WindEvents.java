/*
 * Listens for the Post stage of ability use. When the used ability's core reports
 * SourceElement.AIR, it hands the user to Winds.blow; abilities of any other element are ignored.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.util.Winds;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;

/**
 * Makes every {@code SourceElement.AIR} ability blow wind around its user on the server,
 * via the {@link Winds} utility.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WindEvents {

    private WindEvents() {
    }

    @SubscribeEvent
    public static void onAirTechniqueUsed(AbilityUseEvent.Post event) {
        LivingEntity entity = event.getEntity();
        // Returns early when the event carries no entity, so the level lookup never runs on null,
        // and also when m_5776_ is true for that entity's level.
        if (entity == null || entity.m_9236_().m_5776_()) {
            return;
        }

        if (event.getAbility().getCore().getSourceElement() == SourceElement.AIR) {
            Winds.blow(entity);
        }
    }
}
