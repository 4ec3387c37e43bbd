package com.garrezo.akumalib.api.renderers;

import com.garrezo.akumalib.api.entities.creatures.CatchableCreature;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renderer for catchable creatures, turning the body onto the wall when the creature perches on one.
 */
public class CatchableCreatureRenderer<T extends CatchableCreature, M extends EntityModel<T>> extends MobRenderer<T, M> {

    /**
     * One texture per variant, indexed by {@link CatchableCreature#getVariant()} (clamped to the array).
     */
    private final ResourceLocation[] textures;

    public CatchableCreatureRenderer(EntityRendererProvider.Context context, M model, float shadowRadius, ResourceLocation... textures) {
        super(context, model, shadowRadius);

        // Rejected here because the texture lookup clamps to length minus one, which would be -1
        // for an empty array.
        if (textures.length == 0) {
            throw new IllegalArgumentException("A creature renderer needs at least one texture");
        }
        this.textures = textures;
    }

    @Override
    protected void m_7523_(T mob, PoseStack matrices, float ageInTicks, float rotationYaw, float partialTicks) {
        super.m_7523_(mob, matrices, ageInTicks, rotationYaw, partialTicks);

        // Perched on a horizontal face (a wall): move the body back by half its width and turn it a quarter
        // turn about X.
        Direction perch = mob.getPerchFace();

        // Only horizontal faces turn the body; a null face or a floor or ceiling keeps the default
        // pose.
        if (perch != null && perch.m_122434_().m_122479_()) {
            // The extra 0.02 keeps the body just off the wall face; for a width of 0.6 the shift
            // is 0.32 blocks.
            matrices.m_85837_(0d, 0d, -(mob.m_20205_() * 0.5d + 0.02d));
            matrices.m_252781_(Axis.f_252529_.m_252977_(90f));
        }
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // Clamping means a negative variant uses the first texture and a too-large one the last;
        // with 3 textures, variant 7 uses index 2.
        return this.textures[Mth.m_14045_(entity.getVariant(), 0, this.textures.length - 1)];
    }
}
