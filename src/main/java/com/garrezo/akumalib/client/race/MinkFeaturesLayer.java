/*
 * Renders the mink features of an entity's look on top of the parent model. Textures for every
 * look and variant are named once in a static block, and one model per look is baked in the
 * constructor. Each frame, the current look picks the model. prepare then poses it, and the
 * entity's state selects one of three paths: the greyed feral texture, the tinted texture with the
 * skin tint, or the plain variant texture. The greyed copies are built on first use and cached by
 * base texture.
 */
package com.garrezo.akumalib.client.race;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.garrezo.akumalib.api.races.AkumaMinks;
import com.garrezo.akumalib.client.RecolouredSkins;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/** Renders the mink look's features over the parent model, in normal, tinted or feral form. */
public class MinkFeaturesLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    /**
     * The array for each look is indexed by AkumaMinks.variant and has look.variants() entries.
     */
    private static final Map<AkumaMinks.Look, ResourceLocation[]> TEXTURES = new EnumMap<>(AkumaMinks.Look.class);
    /** Per-look textures drawn with a tint colour. */
    private static final Map<AkumaMinks.Look, ResourceLocation> TINTED = new EnumMap<>(AkumaMinks.Look.class);

    /** One model per look. */
    private final Map<AkumaMinks.Look, MinkFeaturesModel<T>> models = new EnumMap<>(AkumaMinks.Look.class);

    static {
        // Names follow mink_ plus the lower-cased look name plus a suffix, so a look with two
        // variants gets _0, _1 and _tinted files.
        for (AkumaMinks.Look look : AkumaMinks.Look.values()) {
            ResourceLocation[] variants = new ResourceLocation[look.variants()];
            for (int i = 0; i < variants.length; i++) {
                variants[i] = new ResourceLocation("akumalib", "textures/entity/race/mink_" + look.name().toLowerCase(Locale.ROOT) + "_" + i + ".png");
            }
            TEXTURES.put(look, variants);
            TINTED.put(look, new ResourceLocation("akumalib", "textures/entity/race/mink_" + look.name().toLowerCase(Locale.ROOT) + "_tinted.png"));
        }
    }

    /**
     * One model per look is kept, since each look bakes from its own layer in
     * MinkFeaturesModel.layer.
     */
    public MinkFeaturesLayer(RenderLayerParent<T, M> renderer, EntityModelSet modelSet) {
        super(renderer);
        for (AkumaMinks.Look look : AkumaMinks.Look.values()) {
            this.models.put(look, new MinkFeaturesModel<>(modelSet.m_171103_(MinkFeaturesModel.layer(look)), look));
        }
    }

    @Override
    public void m_6494_(PoseStack stack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // When entity.m_20145_() is true the look is never queried, and null then skips drawing.
        AkumaMinks.Look look = entity.m_20145_() ? null : AkumaMinks.look(entity);
        if (look == null) {
            return;
        }
        MinkFeaturesModel<T> model = this.models.get(look);
        AkumaBody.Shape shape = LongBodies.current(entity);
        boolean feral = AkumaMinks.isFeral(entity);
        // With no current shape from LongBodies, the chest depth passed to pose is 0.
        float depth = shape == null ? 0.0F : shape.chestDeep();
        // This must come before any render call, because the model for a look is shared by all
        // entities of that look and reposed each frame.
        MinkFeaturesLayer.prepare(model, this.m_117386_(), feral, limbSwing, limbSwingAmount, ageInTicks, depth);
        ResourceLocation[] variants = TEXTURES.get(look);
        // The variant from AkumaMinks must fall within the look's array.
        ResourceLocation skin = variants[AkumaMinks.variant(entity, look)];
        // Feral minks use a greyed copy of their texture, untinted
        if (feral) {
            ResourceLocation ferality = MinkFeaturesLayer.feral(skin);
            // A colour of all 1s leaves the greyed texture untinted.
            model.m_7695_(stack, buffer.m_6299_(RenderType.m_110452_(ferality)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
            if (model.hasMane()) {
                // The mane reuses the greyed body texture with white instead of the tinted
                // texture.
                model.renderMane(stack, buffer.m_6299_(RenderType.m_110452_(ferality)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), 0xFFFFFF);
            }
        } else {
            // A skin tint switches to the tinted texture
            Integer dyed = EntityStatsCapability.get(entity).flatMap(IEntityStats::getSkinTint).orElse(null);
            // A present skin tint switches both the texture and the colour; with none, the variant
            // texture is drawn in white.
            ResourceLocation coat = dyed != null ? TINTED.get(look) : skin;
            int rgb = dyed != null ? dyed : 0xFFFFFF;
            // The colour is unpacked by bytes, as in MerfolkTailModel.renderTail, with alpha fixed
            // at 1.
            model.m_7695_(stack, buffer.m_6299_(RenderType.m_110452_(coat)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), ((rgb >> 16) & 255) / 255.0F, ((rgb >> 8) & 255) / 255.0F, (rgb & 255) / 255.0F, 1.0F);
            // The mane takes the hair colour rather than the skin tint
            if (model.hasMane()) {
                int ink = RecolouredSkins.hairColour(entity, look.fur(AkumaMinks.variant(entity, look)));
                // The mane always draws from the tinted texture, even when the body has no tint.
                model.renderMane(stack, buffer.m_6299_(RenderType.m_110452_(TINTED.get(look))), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), ink);
            }
        }
        // The eyes are drawn last, after the body and mane, with their own render type and no
        // packed light argument.
        if (feral) {
            model.renderEyes(stack, buffer.m_6299_(RenderType.m_110488_(FERAL_EYES)), LivingEntityRenderer.m_115338_(entity, 0.0F));
        }
    }

    /** Eyes drawn over feral minks. */
    private static final ResourceLocation FERAL_EYES = new ResourceLocation("akumalib", "textures/entity/race/mink_feral_eyes.png");

    /** The greyed feral texture built for each base texture. */
    private static final Map<ResourceLocation, ResourceLocation> FERAL = new HashMap<>();

    /**
     * A greyscale copy of the texture with a slight red lift, built once; the
     * original texture if it cannot be read.
     */
    private static ResourceLocation feral(ResourceLocation base) {
        // computeIfAbsent builds each greyed texture once per base. A failed read caches the base
        // itself, so it is not retried.
        return FERAL.computeIfAbsent(base, source -> {
            Minecraft client = Minecraft.m_91087_();
            try (InputStream in = client.m_91098_().m_215595_(source)) {
                NativeImage image = NativeImage.m_85058_(in);
                for (int y = 0; y < image.m_85084_(); y++) {
                    for (int x = 0; x < image.m_84982_(); x++) {
                        int px = image.m_84985_(x, y);
                        // The top byte, alpha, is carried through unchanged.
                        int alpha = px >>> 24;
                        // The weights 0.299, 0.587 and 0.114 apply to the low, second and third
                        // bytes, giving lum in 0..1.
                        float lum = ((px & 0xFF) * 0.299F + ((px >> 8) & 0xFF) * 0.587F + ((px >> 16) & 0xFF) * 0.114F) / 255.0F;
                        // Luminance lifted into the upper range
                        int grey = Math.round(255.0F * (0.62F + 0.38F * lum));
                        // The third byte gets grey + 2, capped at 255; the other two bytes get
                        // grey.
                        image.m_84988_(x, y, (alpha << 24) | (Math.min(255, grey + 2) << 16) | (grey << 8) | grey);
                    }
                }
                // The image goes into a DynamicTexture registered under an akumalib_mink_feral
                // prefix, and the location this returns is what gets cached.
                return client.m_91097_().m_118490_("akumalib_mink_feral", new DynamicTexture(image));
            } catch (IOException exception) {
                return source;
            }
        });
    }

    /** Poses the model for the next render. */
    public static void prepare(MinkFeaturesModel<?> model, HumanoidModel<?> baked, boolean feral, float limbSwing, float limbSwingAmount, float ageInTicks, float chestDeep) {
        // The feral flag is set before posing, and both run on every call because the model is
        // shared.
        model.wild(feral);
        model.pose(baked, limbSwing, limbSwingAmount, ageInTicks, chestDeep);
    }
}
