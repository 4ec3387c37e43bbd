// Stand-in for Mine Mine no Mi's OPHumanoidRenderer: the humanoid NPC renderer (a living renderer over a humanoid model, with the
// game's armour layer on the player armour models) and its factory; drawing does nothing.
package xyz.pixelatedw.mineminenomi.renderers.entities.mobs;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

public class OPHumanoidRenderer<T extends Mob, M extends HumanoidModel<T>> extends LivingEntityRenderer<T, M> {
    public OPHumanoidRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<T>(context.m_174023_(ModelLayers.f_171167_)),
                new HumanoidModel<T>(context.m_174023_(ModelLayers.f_171168_)), context.m_266367_()));
    }

    /** getTextureLocation: the skin the NPC wears, else the base mod's texture named after the entity type. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        if (entity instanceof OPEntity npc && npc.getCurrentTexture() != null) {
            return npc.getCurrentTexture();
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return new ResourceLocation("mineminenomi", "textures/entity/" + (id == null ? "humanoid" : id.m_135815_()) + ".png");
    }

    public static class Factory<T extends Mob> implements EntityRendererProvider<T> {
        public Factory(EntityRendererProvider.Context context) {
        }

        /** create: a renderer over a plain humanoid model. */
        @Override
        public EntityRenderer<T> m_174009_(EntityRendererProvider.Context context) {
            HumanoidModel<T> model = new HumanoidModel<>(
                    LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64).m_171564_());
            return new OPHumanoidRenderer<>(context, model, 0.5F);
        }
    }
}
