// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent: client renderer setup events (mod bus);
// AddLayers lets mods add render layers to the player renderers of each skin (nothing is drawn here).
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

public abstract class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skinMap;
        private final EntityModelSet entityModels;

        public AddLayers(Map<String, PlayerRenderer> skinMap, EntityModelSet entityModels) {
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
    }
}
