/*
 * Builds the wrapped renderer once from a provider and checks isLatched before both the frustum
 * test and the draw, so a latched projectile is skipped by culling and by drawing alike. The
 * texture lookup goes straight to the wrapped renderer. hidingWhenLatched packs this wrapping into
 * a provider.
 */
package com.garrezo.akumalib.api.renderers;

import com.garrezo.akumalib.api.entities.projectiles.LatchingProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Hides a {@link LatchingProjectile} while it is latched, delegating everything else to the renderer it would
 * have had anyway.
 */
@OnlyIn(Dist.CLIENT)
public class LatchingProjectileRenderer<T extends LatchingProjectile> extends EntityRenderer<T> {

    private final EntityRenderer<T> inner;

    public LatchingProjectileRenderer(EntityRendererProvider.Context context, EntityRendererProvider<T> innerProvider) {
        super(context);

        // Created once per wrapper from the same context, so every later call reaches this one
        // instance.
        this.inner = innerProvider.m_174009_(context);
    }

    /** Wraps a provider so the renderers it builds hide latched projectiles. */
    public static <T extends LatchingProjectile> EntityRendererProvider<T> hidingWhenLatched(
            EntityRendererProvider<T> innerProvider) {
        return context -> new LatchingProjectileRenderer<>(context, innerProvider);
    }

    @Override
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Short-circuits: while the projectile is latched, the wrapped renderer's culling is never
        // asked.
        return !entity.isLatched() && this.inner.m_5523_(entity, frustum, camX, camY, camZ);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack matrices, MultiBufferSource buffers, int light) {
        // While latched, the wrapped draw is skipped entirely.
        if (!entity.isLatched()) {
            this.inner.m_7392_(entity, entityYaw, partialTicks, matrices, buffers, light);
        }
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // Answered the same whether or not the projectile is latched.
        return this.inner.m_5478_(entity);
    }
}
