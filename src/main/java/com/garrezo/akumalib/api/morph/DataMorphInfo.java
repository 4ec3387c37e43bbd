/*
 * Describes a morph through chained setters: each one stores a single value and returns the same
 * instance, and the MorphInfo overrides hand those values back unchanged. Collider sizes exist
 * only for the standing and crouching poses, and only once box has been called. The limb-hiding
 * flags and the render scale take effect in preRenderCallback, which works on the renderer's model
 * and the pose stack. Values never set keep their starting values: -1 for eyes and shadow, zero
 * zoom, scale 1, no hidden limbs, full morph, mounting allowed.
 */
package com.garrezo.akumalib.api.morph;

import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class DataMorphInfo extends MorphInfo {

    private final Supplier<Component> name;
    private @Nullable ResourceLocation texture;
    private @Nullable Map<Pose, EntityDimensions> sizes;
    /**
     * Both eye values start at -1 until eyes is called, and getEyeHeight passes them to
     * MorphEyes.of as they are, together with the entity.
     */
    private float eyesStanding = -1f;
    private float eyesCrouching = -1f;
    /**
     * Stays -1 until shadow is called; getShadowSize returns it unchanged.
     */
    private float shadow = -1f;
    private double zoom;
    /**
     * A scale of exactly 1 skips the pose stack scaling in preRenderCallback.
     */
    private float scale = 1f;
    private boolean hidesRightArm;
    private boolean hidesLeftArm;
    private boolean hidesRightLeg;
    private boolean hidesLeftLeg;
    private boolean partial;
    private boolean mounts = true;

    /**
     * A morph named after an ability. The name is resolved lazily, each time it is read.
     */
    public DataMorphInfo(Supplier<? extends AbilityCore<?>> ability) {
        // The supplier is read again on every getDisplayName call, so the ability only has to
        // resolve when the name is first shown.
        this.name = () -> ability.get().getLocalizedName();
    }

    /** A morph named by a translation key. */
    public DataMorphInfo(String name) {
        this.name = () -> Component.m_237115_(name);
    }

    /** The morph's texture. */
    public DataMorphInfo texture(ResourceLocation texture) {
        this.texture = texture;
        return this;
    }

    /** The morph's collider when standing and when crouching. */
    public DataMorphInfo box(EntityDimensions standing, EntityDimensions crouching) {
        // The immutable map holds only these two poses, so a lookup for any other pose finds
        // nothing; calling box again replaces the whole map rather than merging into it.
        this.sizes = ImmutableMap.of(Pose.STANDING, standing, Pose.CROUCHING, crouching);
        return this;
    }

    /** One collider for both standing and crouching. */
    public DataMorphInfo box(EntityDimensions dimensions) {
        return box(dimensions, dimensions);
    }

    public DataMorphInfo eyes(float standing, float crouching) {
        this.eyesStanding = standing;
        this.eyesCrouching = crouching;
        return this;
    }

    public DataMorphInfo shadow(float shadow) {
        this.shadow = shadow;
        return this;
    }

    /** How far back the camera sits. */
    public DataMorphInfo zoom(double zoom) {
        this.zoom = zoom;
        return this;
    }

    /** Uniform render scale applied to the model. */
    public DataMorphInfo scale(float scale) {
        this.scale = scale;
        return this;
    }

    /** Hides the given arm when rendering. */
    public DataMorphInfo hidesArm(HumanoidArm arm) {
        // Any arm other than RIGHT counts as the left one; none of these flags can be switched
        // back off once set.
        if (arm == HumanoidArm.RIGHT) hidesRightArm = true;
        else hidesLeftArm = true;
        return this;
    }

    /** Hides both arms when rendering. */
    public DataMorphInfo hidesArms() {
        return hidesArm(HumanoidArm.RIGHT).hidesArm(HumanoidArm.LEFT);
    }

    /** Hides the leg on the given side when rendering. */
    public DataMorphInfo hidesLeg(HumanoidArm arm) {
        if (arm == HumanoidArm.RIGHT) hidesRightLeg = true;
        else hidesLeftLeg = true;
        return this;
    }

    /** Hides both legs when rendering. */
    public DataMorphInfo hidesLegs() {
        return hidesLeg(HumanoidArm.RIGHT).hidesLeg(HumanoidArm.LEFT);
    }

    /** Marks the morph as partial. */
    public DataMorphInfo partial() {
        this.partial = true;
        return this;
    }

    /** Stops the morph from mounting. */
    public DataMorphInfo noMount() {
        this.mounts = false;
        return this;
    }

    public Component getDisplayName() {
        // The supplier builds a new Component on every call.
        return name.get();
    }

    @Override
    public @Nullable ResourceLocation getTexture(LivingEntity entity) {
        return texture;
    }

    @Override
    public @Nullable Map<Pose, EntityDimensions> getSizes() {
        // Stays null until box is called.
        return sizes;
    }

    public float getEyeHeight(LivingEntity entity) {
        return MorphEyes.of(entity, eyesStanding, eyesCrouching);
    }

    @Override
    public float getShadowSize() {
        return shadow;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public double getCameraZoom(LivingEntity entity) {
        return zoom;
    }

    @Override
    public boolean isPartial() {
        return partial;
    }

    public boolean canMount() {
        return mounts;
    }

    @OnlyIn(Dist.CLIENT)
    public void preRenderCallback(LivingEntity entity, LivingEntityRenderer<?, ?> renderer, PoseStack stack, float partialTick) {
        // Each set flag passes the parts the helper returns for that side to hide; nothing in this
        // class marks them again in the other direction.
        if (hidesRightArm) hide(RendererHelper.getArmPartsFrom(renderer.m_7200_(), HumanoidArm.RIGHT));
        if (hidesLeftArm) hide(RendererHelper.getArmPartsFrom(renderer.m_7200_(), HumanoidArm.LEFT));
        if (hidesRightLeg) hide(RendererHelper.getLegPartsFrom(renderer.m_7200_(), HumanoidArm.RIGHT));
        if (hidesLeftLeg) hide(RendererHelper.getLegPartsFrom(renderer.m_7200_(), HumanoidArm.LEFT));
        // Scales all three axes by the same factor, so scale(2f) doubles the model's width, height
        // and depth.
        if (scale != 1f) stack.m_85841_(scale, scale, scale);
    }

    @OnlyIn(Dist.CLIENT)
    private static void hide(Iterable<ModelPart> parts) {
        for (ModelPart part : parts) {
            part.f_104207_ = false;
        }
    }
}
