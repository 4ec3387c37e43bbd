package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.util.SizeScale;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.renderers.morphs.MorphRenderer;

/**
 * Draws resized living entities at their size: the pose is scaled about the feet before the
 * entity renders and given back when its render returns. Name tags are drawn at normal size, and
 * the inventory screen's entity preview is drawn unscaled so the body fits its box. Morph
 * renderers scale themselves (MorphRendererSizeMixin) and are left alone.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class SizeRenderEvents {

    /** The entities whose pose was scaled, innermost render on top, with their scale. */
    private static final Deque<Sized> SCALED = new ArrayDeque<>();

    /** Count of inventory previews being drawn; while above zero nothing is scaled. */
    private static int previews;

    private record Sized(LivingEntity entity, float scale) {
    }

    private SizeRenderEvents() {
    }

    /** Scales the pose for a resized entity; runs last, so a cancelled render pushes nothing. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        if (previews > 0 || event.getRenderer() instanceof MorphRenderer || SizeScale.isSuspended(entity))
            return;
        float scale = SizeScale.get(entity);
        // A scale within 0.0001 of 1 pushes nothing, so unsized entities cost one lookup.
        if (Math.abs(scale - 1.0F) <= 0.0001F)
            return;
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);
        SCALED.push(new Sized(entity, scale));
    }

    /** Called when the entity's render returns: pops the pose pushed for it, if any. */
    public static void giveBack(LivingEntity entity, PoseStack poseStack) {
        Sized top = SCALED.peek();
        if (top == null || top.entity() != entity)
            return;
        SCALED.pop();
        poseStack.m_85849_();
    }

    /**
     * Undoes the entity's scale for its name tag, so the text keeps its normal size; true when the
     * pose was changed and {@link #nameTagDone} has to give it back.
     */
    public static boolean nameTagStart(Object renderer, Entity entity, PoseStack poseStack) {
        Sized top = SCALED.peek();
        if (top == null || top.entity() != entity)
            return false;
        float undo = 1.0F / top.scale();
        poseStack.m_85836_();
        poseStack.m_85841_(undo, undo, undo);
        return true;
    }

    /** Gives back the pose changed by {@link #nameTagStart}. */
    public static void nameTagDone(boolean sized, PoseStack poseStack) {
        if (sized)
            poseStack.m_85849_();
    }

    /** Runs the inventory preview's drawing with size scaling off. */
    public static void preview(Runnable draw) {
        previews++;
        try {
            draw.run();
        } finally {
            previews--;
        }
    }
}
