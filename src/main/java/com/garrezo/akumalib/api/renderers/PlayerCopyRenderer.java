package com.garrezo.akumalib.api.renderers;

import com.garrezo.akumalib.api.entities.PlayerCopy;
import com.garrezo.akumalib.client.PlayerSkins;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws a {@link PlayerCopy} as the player it copies: a wide or slim player model, depending on the maker's skin
 * model, wearing the maker's skin.
 */
@OnlyIn(Dist.CLIENT)
public abstract class PlayerCopyRenderer<T extends Mob & PlayerCopy> extends MobRenderer<T, PlayerModel<T>> {

    protected PlayerCopyRenderer(EntityRendererProvider.Context context) {
        this(context, PlayerModel::new);
    }

    /**
     * For consumers that build their own player models; {@code builder} gets the model part and whether the
     * model is slim.
     */
    protected PlayerCopyRenderer(EntityRendererProvider.Context context,
            BiFunction<ModelPart, Boolean, ? extends PlayerModel<T>> builder) {
        super(context, builder.apply(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);

        // Both models are built up front so that choosing one per frame never allocates.
        this.slim = builder.apply(context.m_174023_(ModelLayers.f_171166_), true);
        // The overlay layer reads the renderer's current model, which the render call swaps per
        // copy.
        m_115326_(new Overlay<>(this));
    }

    /**
     * Runs after the super constructor, so this holds the wide model passed to it.
     */
    private final PlayerModel<T> wide = this.f_115290_;
    private final PlayerModel<T> slim;

    /**
     * The player a copy copies, when they are in the copy's level.
     */
    @Nullable
    public static <C extends Entity & PlayerCopy> AbstractClientPlayer maker(C copy) {
        UUID maker = copy.getMaker();
        // Without a maker id, or when that player is not in this level, the copy falls back to the
        // stored profile.
        Entity entity = maker == null ? null : copy.m_9236_().m_46003_(maker);
        return entity instanceof AbstractClientPlayer player ? player : null;
    }

    /**
     * Whether the copy uses the slim model: from the maker's skin model when the maker is present, otherwise
     * from {@link PlayerSkins}.
     */
    public static <C extends Entity & PlayerCopy> boolean isSlim(C copy) {
        AbstractClientPlayer maker = maker(copy);
        return maker != null
                ? "slim".equals(maker.m_108564_())
                : PlayerSkins.slim(copy.getMakerProfile(), copy.getMaker());
    }

    protected PlayerModel<T> body(T copy) {
        return isSlim(copy) ? this.slim : this.wide;
    }

    /**
     * The skin the copy wears while its maker is present.
     *
     * <p>{@code null} means the maker's own skin.
     */
    @Nullable
    protected abstract ResourceLocation skinOf(AbstractClientPlayer maker);

    /**
     * A texture drawn over the body with the same model. A null result draws nothing.
     */
    @Nullable
    protected ResourceLocation overlay(T copy, boolean slim) {
        return null;
    }

    @Override
    public void m_7392_(T copy, float entityYaw, float partialTicks, PoseStack matrices, MultiBufferSource consumers, int light) {
        // The shared model field is reassigned every frame, because copies of slim and wide
        // players share this renderer.
        this.f_115290_ = body(copy);
        // Every part is made visible again, since the swapped-in model may have parts hidden from
        // an earlier draw.
        this.f_115290_.m_8009_(true);
        super.m_7392_(copy, entityYaw, partialTicks, matrices, consumers, light);
    }

    @Override
    public ResourceLocation m_5478_(T copy) {
        AbstractClientPlayer maker = maker(copy);

        if (maker == null) {
            // With the maker absent the skin comes from the stored profile, matching the model
            // choice in isSlim.
            return PlayerSkins.skin(copy.getMakerProfile(), copy.getMaker());
        }

        ResourceLocation resolved = skinOf(maker);
        return resolved != null ? resolved : maker.m_108560_();
    }

    private static final class Overlay<T extends Mob & PlayerCopy> extends RenderLayer<T, PlayerModel<T>> {

        private final PlayerCopyRenderer<T> renderer;

        private Overlay(PlayerCopyRenderer<T> renderer) {
            super(renderer);

            this.renderer = renderer;
        }

        @Override
        public void m_6494_(PoseStack matrices, MultiBufferSource consumers, int light, T copy, float limbSwing,
                float limbSwingAmount, float partialTicks, float ageInTicks, float headYaw, float headPitch) {
            // The slim flag is recomputed here with the same rule the body used, so overlay and
            // model agree.
            ResourceLocation overlay = this.renderer.overlay(copy, PlayerCopyRenderer.isSlim(copy));

            if (overlay == null) {
                return;
            }

            // Drawn with the renderer's current model, already posed for this frame.
            VertexConsumer buffer = consumers.m_6299_(RenderType.m_110473_(overlay));
            // White, full-alpha tint with no hurt overlay, so the overlay texture shows in its own
            // colours.
            m_117386_().m_7695_(matrices, buffer, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        }
    }
}
