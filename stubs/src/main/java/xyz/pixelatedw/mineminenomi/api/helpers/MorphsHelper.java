// Stand-in for the base mod's MorphsHelper: the morph size helper; reads the size and eye height of the entity's current
// morph, and (client) its renderer; a living entity in a morph takes the morph's size and eye height.
package xyz.pixelatedw.mineminenomi.api.helpers;

@net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "mineminenomi")
public class MorphsHelper {
    /** The eye height of the entity's current morph at its pose (0.85 of the morph's height), or 0 without a size for it. */
    public static float getMorphEyeHeight(net.minecraft.world.entity.LivingEntity entity) {
        net.minecraft.world.entity.EntityDimensions size = getMorphDimensions(entity, entity.m_20089_());
        return size == null ? 0.0F : size.f_20378_ * 0.85F;
    }

    /** The base mod's size handler: a living entity whose morph has a size for the pose takes it, with the morph's eyes. */
    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void onEntitySize(net.minecraftforge.event.entity.EntityEvent.Size event) {
        if (event.getEntity() instanceof net.minecraft.world.entity.LivingEntity entity) {
            net.minecraft.world.entity.EntityDimensions size = getMorphDimensions(entity, event.getPose());
            if (size != null) {
                event.setNewSize(size);
                event.setNewEyeHeight(getMorphEyeHeight(entity));
            }
        }
    }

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
