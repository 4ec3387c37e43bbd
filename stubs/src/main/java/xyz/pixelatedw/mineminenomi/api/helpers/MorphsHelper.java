// Stand-in for the base mod's MorphsHelper: the morph size helper; reads the size of the entity's current morph, and (client) its renderer.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class MorphsHelper {
    /** The size the entity's current morph gives for the pose, or null without a morph or without a size for it. */
    @javax.annotation.Nullable
    public static net.minecraft.world.entity.EntityDimensions getMorphDimensions(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.entity.Pose pose) {
        return xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.get(entity)
                .flatMap(fruit -> fruit.getCurrentMorph())
                .map(morph -> morph.getSizes() == null ? null : morph.getSizes().get(pose))
                .orElse(null);
    }

    public static class Client {
        /** The renderer registered for the entity's current morph, or null without a morph or without a renderer for it. */
        @javax.annotation.Nullable
        public static net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?> getMorphRenderer(net.minecraft.world.entity.LivingEntity entity) {
            return xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.get(entity)
                    .flatMap(fruit -> fruit.getCurrentMorph())
                    .map(morph -> xyz.pixelatedw.mineminenomi.init.ModMorphs.Client.MORPH_RENDERERS.get(morph))
                    .orElse(null);
        }
    }
}
