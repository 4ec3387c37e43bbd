// Stand-in for the base mod's RacialRenderFeature: what a race draws on its bearer (model, texture and an optional
// extension that may draw instead); nothing is drawn here.
package xyz.pixelatedw.mineminenomi.api.morph;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class RacialRenderFeature {
    @SuppressWarnings("rawtypes")
    private final HumanoidModel model;
    private final ResourceLocation texture;
    @Nullable
    private final Extension extension;

    @SuppressWarnings("rawtypes")
    public RacialRenderFeature(HumanoidModel model, ResourceLocation texture, @Nullable Extension extension) {
        this.model = model;
        this.texture = texture;
        this.extension = extension;
    }

    @SuppressWarnings("rawtypes")
    public HumanoidModel getModel() {
        return this.model;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    @Nullable
    public Extension getExtension() {
        return this.extension;
    }

    /** Draws in place of the model; true when it did. */
    public interface Extension {
        <T extends LivingEntity, M extends EntityModel<T>> boolean render(PoseStack poseStack, MultiBufferSource buffer,
                int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                float netHeadYaw, float headPitch, RenderLayerParent<T, M> parent);
    }
}
