// Stand-in for the base mod's MorphInfo: a registered transformation, whole-body or partial, with its texture and its sizes per pose.
package xyz.pixelatedw.mineminenomi.api.morph;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;

public class MorphInfo {
    @Nullable
    private final ResourceLocation texture;
    private final boolean partial;
    @Nullable
    private final Map<Pose, EntityDimensions> sizes;

    public MorphInfo(@Nullable ResourceLocation texture, boolean partial, @Nullable Map<Pose, EntityDimensions> sizes) {
        this.texture = texture;
        this.partial = partial;
        this.sizes = sizes;
    }

    /** The morph's id in the morph registry, or null while it is not registered. */
    @Nullable
    public ResourceLocation getKey() {
        return WyRegistry.MORPHS.get().getKey(this);
    }

    /** The texture the morph is drawn with on this entity. */
    @Nullable
    public ResourceLocation getTexture(LivingEntity entity) {
        return this.texture;
    }

    public boolean isPartial() {
        return this.partial;
    }

    /** The body sizes per pose, or null when the morph keeps the user's own. */
    @Nullable
    /** The shadow drawn under the morphed body: a player's, unless a morph says otherwise. */
    public float getShadowSize() {
        return 0.5F;
    }

    /** Whether a render layer is drawn over the morphed body: every layer, unless a morph says otherwise. */
    public boolean shouldRenderLayer(net.minecraft.client.renderer.entity.layers.RenderLayer<?, ?> layer, LivingEntity entity,
            com.mojang.blaze3d.vertex.PoseStack poseStack, float partialTick) {
        return true;
    }

    public Map<Pose, EntityDimensions> getSizes() {
        return this.sizes;
    }
}
