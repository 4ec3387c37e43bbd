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

    /** A whole-body morph with no texture of its own, whose subclass gives its sizes. */
    public MorphInfo() {
        this(null, false, null);
    }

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

    /** The body size for the pose, or null when the morph has none for it. */
    @Nullable
    public EntityDimensions getSize(LivingEntity entity, Pose pose) {
        Map<Pose, EntityDimensions> sizes = this.getSizes();
        return sizes == null ? null : sizes.get(pose);
    }

    /** Whether the entity currently has this morph active. */
    public boolean isActive(LivingEntity entity) {
        return xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.get(entity)
                .map(data -> data.getActiveMorphs().contains(this)).orElse(false);
    }

    /** The extra camera distance while morphed: none, unless a morph says otherwise. */
    public double getCameraZoom(LivingEntity entity) {
        return 0.0D;
    }
}
