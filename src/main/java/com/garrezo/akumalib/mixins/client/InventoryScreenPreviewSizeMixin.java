/*
 * Wraps the whole preview method instead of injecting into it, so every path through it, early
 * returns included, runs inside the preview scope. The original is called with its arguments
 * unchanged, from the lambda handed to SizeRenderEvents.preview.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.events.client.SizeRenderEvents;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Runs the inventory screen's entity preview inside {@code SizeRenderEvents.preview}, so size
 * rendering can tell the preview apart from the entity in the world.
 */
@Mixin(InventoryScreen.class)
public abstract class InventoryScreenPreviewSizeMixin {

    @WrapMethod(method = "renderEntityInInventoryFollowsMouse")
    private static void akumalib$noSizeInThePreview(
            GuiGraphics guiGraphics, int x, int y, int size, float mouseX, float mouseY,
            LivingEntity entity, Operation<Void> original){
        // The wrapper draws nothing itself; the entity appears only if preview invokes the lambda.
        SizeRenderEvents.preview(() ->
                original.call(guiGraphics, x, y, size, mouseX, mouseY, entity));
    }

}
