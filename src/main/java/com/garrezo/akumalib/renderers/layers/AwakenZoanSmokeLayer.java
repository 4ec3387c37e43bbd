package com.garrezo.akumalib.renderers.layers;

import com.garrezo.akumalib.api.entities.morph.IAwakenZoanSmokeLayerYRotate;
import com.garrezo.akumalib.api.morph.AwakenSmoke;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/**
 * The awakened zoan smoke column: a ring of tinted, see-through quads drawn where
 * {@link AwakenSmoke#placement} puts it (on the head or at the body origin) in the tint of
 * {@link AwakenSmoke#color}. Morphs without a placement get no smoke.
 */
public class AwakenZoanSmokeLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    /** Plain white, so the quads take the smoke tint unchanged. */
    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/misc/white.png");

    /** Renderers that already carry the layer; weak so dropped renderers are forgotten. */
    private static final Set<LivingEntityRenderer<?, ?>> GIVEN = Collections.newSetFromMap(new WeakHashMap<>());

    /** Faces of the column, turned evenly around its axis. */
    private static final int FACES = 4;

    public AwakenZoanSmokeLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    /** Adds the smoke layer to {@code renderer} unless it already has one. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void addOnce(EntityRendererProvider.Context context, LivingEntityRenderer<?, ?> renderer) {
        synchronized (GIVEN) {
            if (!GIVEN.add(renderer)) return;
        }
        ((LivingEntityRenderer) renderer).m_115326_(new AwakenZoanSmokeLayer(renderer));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        MorphInfo morph = DevilFruitCapability.get(entity).flatMap(IDevilFruit::getCurrentMorph).orElse(null);
        AwakenSmoke.Placement placement = morph == null ? null : AwakenSmoke.placement(morph);
        if (placement == null) return;
        int color = AwakenSmoke.color(morph);

        poseStack.m_85836_();
        if (placement.headAnchor() && this.m_117386_() instanceof HeadedModel headed) {
            // Follows the head's turn and tilt.
            headed.m_5585_().m_104299_(poseStack);
        }
        poseStack.m_252880_(0.0F, placement.y(), placement.z());
        if (morph instanceof IAwakenZoanSmokeLayerYRotate rotate) {
            poseStack.m_252781_(new Quaternionf().rotateY(rotate.getSmokeLayerYRotateAngle() * ((float) Math.PI / 180F)));
        }
        poseStack.m_85841_(placement.scale(), placement.scale(), placement.scale());
        // The column slowly turns with the entity's age.
        poseStack.m_252781_(new Quaternionf().rotateY(ageInTicks * 0.05F));

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(WHITE));
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        int red = color >> 16 & 0xFF, green = color >> 8 & 0xFF, blue = color & 0xFF;
        for (int face = 0; face < FACES; face++) {
            double angle = Math.PI * 2 * face / FACES;
            float x = (float) Math.cos(angle) * 0.5F, z = (float) Math.sin(angle) * 0.5F;
            // Each face rises from the anchor upwards (model space has y pointing down).
            vertex(consumer, matrix, -z, 0.0F, x, red, green, blue, 0F, 1F, packedLight);
            vertex(consumer, matrix, z, 0.0F, -x, red, green, blue, 1F, 1F, packedLight);
            vertex(consumer, matrix, z, -1.0F, -x, red, green, blue, 1F, 0F, packedLight);
            vertex(consumer, matrix, -z, -1.0F, x, red, green, blue, 0F, 0F, packedLight);
        }
        poseStack.m_85849_();
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, float x, float y, float z,
                               int red, int green, int blue, float u, float v, int light) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, z));
        // Half see-through; no overlay (10 << 16 is the plain overlay row).
        consumer.m_5483_(at.x, at.y, at.z).m_6122_(red, green, blue, 128).m_7421_(u, v).m_7122_(0, 10)
                .m_7120_(light & 0xFFFF, light >> 16 & 0xFFFF).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
    }
}
