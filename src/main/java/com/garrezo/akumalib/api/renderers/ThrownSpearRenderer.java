/*
 * Each frame reads the spear stack from the projectile and stops early when it is empty. Otherwise
 * it draws that stack with the item renderer inside a pushed pose, turned by yaw and pitch
 * interpolated from the last tick to this one. The pose is popped before the base renderer runs,
 * so that renderer sees the untouched pose.
 */
package com.garrezo.akumalib.api.renderers;

import com.garrezo.akumalib.api.entities.projectiles.ThrownSpearProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a thrown spear as its item, turned to the projectile's flight rotation. Nothing is drawn for an empty
 * spear stack.
 */
public class ThrownSpearRenderer extends EntityRenderer<ThrownSpearProjectile> {

    public ThrownSpearRenderer(EntityRendererProvider.Context context) {
        super(context);

        // Small shadow
        this.f_114477_ = 0.05f;
    }

    @Override
    public void m_7392_(ThrownSpearProjectile spear, float entityYaw, float partialTicks, PoseStack matrices,
                        MultiBufferSource buffers, int light) {
        ItemStack stack = spear.getSpear();

        if (stack.m_41619_()) {
            // Returns before the push, so no pop is owed, and the base renderer is skipped as
            // well.
            return;
        }
        matrices.m_85836_();

        // Turn to the interpolated yaw and pitch; the fixed offsets set the item's angle.
        matrices.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, spear.f_19859_, spear.m_146908_()) + 180f));
        // Example: with partialTicks 0.5, a previous pitch of 10 and a current pitch of 20 lerp to
        // 15, and 15 - 130 gives -115 degrees about X.
        matrices.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14179_(partialTicks, spear.f_19860_, spear.m_146909_()) - 130f));

        // The entity id goes in as the seed argument, so it stays fixed for this spear from frame
        // to frame.
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light,
                OverlayTexture.f_118083_, matrices, buffers, spear.m_9236_(), spear.m_19879_());
        matrices.m_85849_();

        super.m_7392_(spear, entityYaw, partialTicks, matrices, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(ThrownSpearProjectile entity) {
        return InventoryMenu.f_39692_;
    }
}
