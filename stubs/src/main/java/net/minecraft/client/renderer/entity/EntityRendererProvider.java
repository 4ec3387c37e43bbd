// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRendererProvider: makes a renderer from a context that holds the dispatcher and the model set.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/**
 * Providers build renderers from a Context. This Context holds only the dispatcher and model set
 * it is given, and makes its own block dispatcher and model manager rather than taking the game's.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderDispatcher = new net.minecraft.client.renderer.block.BlockRenderDispatcher();

        private final net.minecraft.client.model.geom.EntityModelSet modelSet;
        private final net.minecraft.client.resources.model.ModelManager modelManager = new net.minecraft.client.resources.model.ModelManager();

        /** bakeLayer */
        public net.minecraft.client.model.geom.ModelPart m_174023_(net.minecraft.client.model.geom.ModelLayerLocation location) {
            return modelSet.m_171103_(location);
        }

        /** getModelSet */
        public net.minecraft.client.model.geom.EntityModelSet m_174027_() {
            return modelSet;
        }

        /** getModelManager */
        public net.minecraft.client.resources.model.ModelManager m_266367_() {
            return modelManager;
        }

        /** getBlockRenderDispatcher */
        public net.minecraft.client.renderer.block.BlockRenderDispatcher m_234597_() {
            return blockRenderDispatcher;
        }

        public Context(EntityRenderDispatcher entityRenderDispatcher, net.minecraft.client.model.geom.EntityModelSet modelSet) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.modelSet = modelSet;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() {
            return entityRenderDispatcher;
        }
    }
}
