/*
 * Scales a living entity's rendered size and spawns coloured dust while a morph transition
 * recorded by MorphTransitions is active. The render code calls renderScale each frame, and burst
 * once at the moment of morphing. onTick adds a light trickle of particles on every client tick
 * while the entity is locked. Both particle paths share spawn, which does nothing when the entity
 * has no transition.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.morph.MorphTransitions;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class MorphTransitionsClient {

    private MorphTransitionsClient() {
    }


    /**
     * Render scale for the given entity, easing from the old form's height to the new one while a transition runs.
     */
    public static float renderScale(LivingEntity entity, float partialTick) {
        MorphTransitions.Transition transition = MorphTransitions.of(entity);
        if (transition == null) {
            return 1.0F;
        }

        // partialTick is shifted back by one tick before it is passed to the progress lookup.
        float progress = MorphTransitions.progress(entity, partialTick - 1.0F);
        float newHeight = entity.m_6972_(entity.m_20089_()).f_20378_;
        // This returns 1 once the transition is finished. It also returns 1 when the new height is
        // zero or negative, which keeps the division below from dividing by zero.
        if (progress >= 1.0F || newHeight <= 0.0F) {
            return 1.0F;
        }

        // The result is an interpolated height divided by the new height, so the scale starts at
        // old/new and reaches 1. For example, with old 1.8, new 3.6 and progress 0.5: (1.8 + 1.8 *
        // 0.5) / 3.6 = 0.75.
        return (transition.oldHeight() + (newHeight - transition.oldHeight()) * progress) / newHeight;
    }

    /**
     * A burst of particles for the moment of morphing.
     */
    public static void burst(LivingEntity entity) {
        spawn(entity, 30, 0.15);
    }

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        // Only living entities on the client side emit particles. Server ticks return at once.
        LivingEntity entity = event.getEntity();
        if (!entity.m_9236_().f_46443_) {
            return;
        }

        if (MorphTransitions.locked(entity)) {
            spawn(entity, 3, 0.02);
        }
    }

    /**
     * Spawns particles in the transition's colour through the larger of the old and the current
     * bounding box.
     */
    private static void spawn(LivingEntity entity, int count, double speed) {
        MorphTransitions.Transition transition = MorphTransitions.of(entity);
        if (transition == null) {
            return;
        }

        int colour = transition.colour();
        // The colour is read as packed 0xRRGGBB. Each byte is divided by 255 to give the 0 to 1
        // channel that the dust expects, and the dust is drawn at size 1.2.
        DustParticleOptions smoke = new DustParticleOptions(new Vector3f(
                ((colour >> 16) & 0xFF) / 255.0F,
                ((colour >> 8) & 0xFF) / 255.0F,
                (colour & 0xFF) / 255.0F), 1.2F);

        RandomSource random = entity.m_217043_();
        // Taking the larger box keeps the particles covering whichever form is bigger, the old one
        // or the current one.
        double width = Math.max(entity.m_20205_(), transition.oldWidth());
        double height = Math.max(entity.m_20206_(), transition.oldHeight());

        for (int i = 0; i < count; i++) {
            // Particles land within plus or minus 0.7 times the width horizontally and between the
            // feet and the top vertically. Each velocity component is scaled by speed.
            entity.m_9236_().m_7106_(smoke,
                    entity.m_20185_() + (random.m_188500_() - 0.5) * width * 1.4,
                    entity.m_20186_() + random.m_188500_() * height,
                    entity.m_20189_() + (random.m_188500_() - 0.5) * width * 1.4,
                    (random.m_188500_() - 0.5) * speed, random.m_188500_() * speed, (random.m_188500_() - 0.5) * speed);
        }
    }
}
