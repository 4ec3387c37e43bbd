package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.garrezo.akumalib.api.races.AkumaFishmen;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

/**
 * Draws the fishman features of each look, and the extra arms of the octopus look.
 */
public class FishmanFeaturesLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    private static final Map<AkumaFishmen.Look, ModelLayerLocation> LAYERS = Map.of(
        AkumaFishmen.Look.SAWSHARK, FishmanFeaturesModel.SAWSHARK,
        AkumaFishmen.Look.RAY, FishmanFeaturesModel.RAY,
        AkumaFishmen.Look.GARFISH, FishmanFeaturesModel.GARFISH,
        AkumaFishmen.Look.WOTAN, FishmanFeaturesModel.WOTAN,
        AkumaFishmen.Look.WHALE_SHARK, FishmanFeaturesModel.WHALE_SHARK,
        AkumaFishmen.Look.PUFFERFISH, FishmanFeaturesModel.PUFFERFISH,
        AkumaFishmen.Look.HAMMERHEAD, FishmanFeaturesModel.HAMMERHEAD
    );

    /**
     * Texture of each look, named after its model layer.
     */
    private static final Map<AkumaFishmen.Look, ResourceLocation> TEXTURES = new EnumMap<>(AkumaFishmen.Look.class);

    static {
        LAYERS.forEach((look, location) -> TEXTURES.put(look, texture(location.m_171123_().m_135815_())));
    }

    /**
     * Ticks the spines stay fully up after a hit, then ticks to lower them.
     */
    private static final int SPINES_UP = 40;
    private static final int SPINES_DOWN = 10;
    /**
     * Tick of the last hit per entity. Weak, so entities are not kept alive by it.
     */
    private static final Map<LivingEntity, Integer> STRUCK = new WeakHashMap<>();
    /**
     * Per extra arm: y offset, z offset, z roll per side, rotation scale, x tilt, size.
     */
    private static final float[][] OCTOPUS_ARMS = {{1.0F, 2.6F, 0.3F, 0.7F, 0.35F, 1.0F}};

    private final Map<AkumaFishmen.Look, FishmanFeaturesModel<T>> models = new EnumMap<>(AkumaFishmen.Look.class);

    public FishmanFeaturesLayer(RenderLayerParent<T, M> renderer, EntityModelSet models, boolean slim) {
        super(renderer);
        LAYERS.forEach((look, layer) -> this.models.put(look, new FishmanFeaturesModel<>(models.m_171103_(layer), slim)));
    }

    private static ResourceLocation texture(String form) {
        return new ResourceLocation("akumalib", "textures/entity/race/" + form + ".png");
    }

    @Override
    public void m_6494_(PoseStack stack, MultiBufferSource buffers, int light, T entity, float walkAnimationPos, float walkAnimationSpeed,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Invisible entities draw no features at all.
        AkumaFishmen.Look form = entity.m_20145_() ? null : AkumaFishmen.look(entity);
        if (form == null) {
            return;
        }
        // The octopus has no entry in LAYERS or models, so it must return here before the model
        // lookup.
        if (form == AkumaFishmen.Look.OCTOPUS) {
            octopusArms(stack, buffers, light, entity);
            return;
        }

        FishmanFeaturesModel<T> model = this.models.get(form);
        AkumaBody.Shape shape = LongBodies.current(entity);
        // Depth uses the smaller of chest and waist so the features fit the thinner of the two.
        model.chest(shape == null ? 0.0F : shape.chestWide(), shape == null ? 0.0F : Math.min(shape.chestDeep(), shape.waistDeep()));
        model.raise(form == AkumaFishmen.Look.PUFFERFISH ? raised(entity, partialTicks) : 0.0F);
        model.pose((HumanoidModel) this.m_117386_(), walkAnimationPos, walkAnimationSpeed, ageInTicks);

        // Untinted looks draw with white, which leaves the texture colours unchanged.
        int tint = form.tinted() ? tint(entity) : 0xFFFFFF;
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110452_(TEXTURES.get(form)));
        model.m_7695_(stack, consumer, light, LivingEntityRenderer.m_115338_(entity, 0.0F),
            (tint >> 16 & 255) / 255.0F, (tint >> 8 & 255) / 255.0F, (tint & 255) / 255.0F, 1.0F);
    }

    /**
     * Draws the extra arms, with sleeves for player models, in the entity's own texture.
     */
    private void octopusArms(PoseStack stack, MultiBufferSource buffers, int light, T entity) {
        HumanoidModel<T> model = (HumanoidModel<T>) this.m_117386_();
        // Extra arms reuse the entity's own skin texture so they match the real arms.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(m_117347_(entity)));
        int overlay = LivingEntityRenderer.m_115338_(entity, 0.0F);
        // Only player models have sleeves; others pass null and draw the bare arm.
        PlayerModel<T> player = model instanceof PlayerModel p ? p : null;
        for (int i = 0; i < OCTOPUS_ARMS.length; i++) {
            extraArm(model.f_102811_, player == null ? null : player.f_103375_, i, 1.0F, stack, consumer, light, overlay);
            // Left side mirrors the roll with side = -1.
            extraArm(model.f_102812_, player == null ? null : player.f_103374_, i, -1.0F, stack, consumer, light, overlay);
        }
    }

    /**
     * Whether the entity is visible and has the octopus look.
     */
    public static boolean octopus(LivingEntity entity) {
        return !entity.m_20145_() && AkumaFishmen.look(entity) == AkumaFishmen.Look.OCTOPUS;
    }

    /**
     * Number of extra arms per side.
     */
    public static int octopusArms() {
        return OCTOPUS_ARMS.length;
    }

    /**
     * Poses the part as the copy of arm i; {@link #unposeCopy} restores it.
     */
    public static void poseCopy(ModelPart part, int i, float side) {
        float[] material = OCTOPUS_ARMS[i];
        part.f_104201_ += material[0];
        part.f_104202_ += material[1];
        // Pitch and roll are scaled by the rotation scale and then offset, so the copy moves less
        // than the real arm and stays distinguishable from it.
        part.f_104203_ = part.f_104203_ * material[3] + material[4];
        part.f_104204_ *= material[3];
        part.f_104205_ = part.f_104205_ * material[3] + side * material[2];
        part.f_233553_ = material[5];
        part.f_233554_ = material[5];
        part.f_233555_ = material[5];
    }

    /**
     * The size of extra arm i.
     */
    public static float copyScale(int i) {
        return OCTOPUS_ARMS[i][5];
    }

    /**
     * Restores the saved pose and resets the scale.
     */
    public static void unposeCopy(ModelPart part, PartPose home) {
        part.m_171322_(home);
        part.f_233553_ = 1.0F;
        part.f_233554_ = 1.0F;
        part.f_233555_ = 1.0F;
    }

    /**
     * Draws the part, and its sleeve if shown, once more as an extra arm, then restores both.
     */
    private static void extraArm(ModelPart part, @Nullable ModelPart sleeve, int i, float side,
                                 PoseStack stack, VertexConsumer consumer, int light, int overlay) {
        // Hidden arms get no copy.
        if (!part.f_104207_) {
            return;
        }
        // The pose is saved before changing it because poseCopy mutates the shared part in place;
        // the real arm would stay displaced without the restore.
        PartPose home = part.m_171308_();
        poseCopy(part, i, side);
        part.m_104301_(stack, consumer, light, overlay);
        if (sleeve != null && sleeve.f_104207_) {
            PartPose shirt = sleeve.m_171308_();
            // follow the posed arm, scale included
            sleeve.m_104315_(part);
            // copyFrom does not carry scale, so it is copied by hand to keep the sleeve the same
            // size as the arm.
            sleeve.f_233553_ = part.f_233553_;
            sleeve.f_233554_ = part.f_233554_;
            sleeve.f_233555_ = part.f_233555_;
            sleeve.m_104301_(stack, consumer, light, overlay);
            unposeCopy(sleeve, shirt);
        }
        // Scale is reset to 1 along with the pose, since other renderers draw this same part
        // afterwards.
        unposeCopy(part, home);
    }

    /**
     * How far the spines are raised: fully for a while after a hit, then lowered. A hit within the
     * hurt time of the last one does not restart it.
     */
    private static float raised(LivingEntity entity, float partialTicks) {
        if (entity.f_20916_ > 0) {
            // tick at which the current hurt animation started
            int strike = entity.f_19797_ - (entity.f_20917_ - entity.f_20916_);
            Integer last = STRUCK.get(entity);
            // A start within one hurt duration of the stored one is the same hit seen again on a
            // later frame, so the timer is not restarted.
            if (last == null || strike - last > entity.f_20917_) {
                STRUCK.put(entity, strike);
            }
        }

        Integer struck = STRUCK.get(entity);
        if (struck == null) {
            return 0.0F;
        }
        // Age is counted from the end of the fully raised phase; it stays negative for the first
        // 40 ticks, which clamps to 1.
        float age = entity.f_19797_ - struck + partialTicks - SPINES_UP;
        // It then falls linearly to 0 over 10 ticks. Example: 45 ticks after the hit gives 0.5.
        return Mth.m_14036_(1.0F - age / SPINES_DOWN, 0.0F, 1.0F);
    }

    /**
     * The skin tint from the entity's stats, or white if there is none.
     */
    private static int tint(LivingEntity entity) {
        // Missing stats or no tint both fall back to white.
        return EntityStatsCapability.get(entity)
            .flatMap(stats -> stats.getSkinTint())
            .orElse(0xFFFFFF);
    }
}
