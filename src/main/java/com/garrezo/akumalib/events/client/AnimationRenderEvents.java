package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.client.AnimationRenderTracker;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only hook: clears an entity's no-armor mark in {@link AnimationRenderTracker}
 * once the entity has finished rendering.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class AnimationRenderEvents {

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<LivingEntity, ?> event) {
        // The mark is cleared after every living render, marked or not, so it never lasts past the
        // frame it was set for.
        AnimationRenderTracker.clearNoArmor(event.getEntity().m_20148_());
    }
}
