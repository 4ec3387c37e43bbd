// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent: client renderer setup events (mod bus);
// AddLayers lets mods add render layers to the dispatcher's renderers of the entity types and of each player skin (nothing is drawn here).
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

public abstract class EntityRenderersEvent extends Event {
    /** Collects the layer definitions (model factories) by layer location. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions = new java.util.LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
            definitions.put(layerLocation, supplier);
        }

        /** The definitions registered so far. */
        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getDefinitions() {
            return definitions;
        }
    }

    /** Registers the entity renderer factories by entity type with the game's EntityRenderers. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            net.minecraft.client.renderer.entity.EntityRenderers.m_174036_(entityType, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRenderer<?>> renderers;
        private final Map<String, PlayerRenderer> skinMap;
        private final EntityModelSet entityModels;

        /** The dispatcher's renderers of the entity types and of the player skins, and the game's model set. */
        public AddLayers(Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRenderer<?>> renderers,
                         Map<String, PlayerRenderer> skinMap, EntityModelSet entityModels) {
            this.renderers = renderers;
            this.skinMap = skinMap;
            this.entityModels = entityModels;
        }

        /** The skin names ("default", "slim"). */
        public Set<String> getSkins() {
            return skinMap.keySet();
        }

        @Nullable
        public PlayerRenderer getSkin(String skinName) {
            return skinMap.get(skinName);
        }

        public EntityModelSet getEntityModels() {
            return entityModels;
        }

        /** The living-entity renderer of {@code entityType}, or null; a renderer of another kind fails at the caller's cast. */
        @Nullable
        @SuppressWarnings("unchecked")
        public <T extends net.minecraft.world.entity.LivingEntity, R extends net.minecraft.client.renderer.entity.LivingEntityRenderer<T, ? extends net.minecraft.client.model.EntityModel<T>>> R getRenderer(
                EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }
    }
}
