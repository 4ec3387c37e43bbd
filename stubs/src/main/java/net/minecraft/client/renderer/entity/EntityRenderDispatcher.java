// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher: keeps renderers by entity type and the player renderers by skin model ("default", "slim"),
// made at each resource reload from the registered providers with the game's model set; then Forge's AddLayers is posted over them.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher implements net.minecraft.server.packs.resources.ResourceManagerReloadListener {
    /** renderers by entity type */
    public Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
    /** player renderers by skin model name */
    public Map<String, EntityRenderer<? extends Player>> f_114363_ = new HashMap<>();
    private final net.minecraft.client.model.geom.EntityModelSet entityModels;

    public EntityRenderDispatcher(net.minecraft.client.model.geom.EntityModelSet entityModels) {
        this.entityModels = entityModels;
    }

    /** onResourceManagerReload: the renderers are made anew from the providers, then Forge posts AddLayers over them (mod bus). */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_6213_(net.minecraft.server.packs.resources.ResourceManager manager) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, entityModels);
        f_114362_ = EntityRenderers.m_174049_(context);
        f_114363_ = EntityRenderers.m_174051_(context);
        net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.MOD_BUS.post(
                new net.minecraftforge.client.event.EntityRenderersEvent.AddLayers(f_114362_, (Map) f_114363_, entityModels));
    }

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = f_114363_.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : f_114363_.get("default"));
        }
        return (EntityRenderer<? super T>) f_114362_.get(entity.m_6095_());
    }

    /** render (SRG id a guess): the entity's renderer draws it, then its flame while it shows burning */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
            com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer != null) renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
        if (entity.m_6051_()) m_114453_(poseStack, buffers, entity);
    }

    /** renderFlame (SRG id a guess): draws nothing. */
    private void m_114453_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffers, Entity entity) {
    }

    /** renderShadow: draws nothing. */
    private static void m_114457_(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffers, Entity entity,
            float opacity, float partialTick, net.minecraft.world.level.LevelReader level, float size) {
    }
}
