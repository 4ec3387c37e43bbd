package com.garrezo.akumalib.api.renderers;

import com.garrezo.akumalib.client.NpcArmourLayer;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Armour for humanoid NPCs: builds the {@link NpcArmourLayer} and keeps the set of entity types registered to
 * be left alone.
 */
public final class NpcArmour {

    /**
     * Entity types registered through {@link #leaveAlone}.
     */
    private static final Set<EntityType<?>> LEFT_ALONE
            = ConcurrentHashMap.newKeySet();

    private NpcArmour() {}

    /** Registers {@code type} as one to leave alone. */
    public static void leaveAlone(EntityType<?> type) {
        // A concurrent set, so registration and lookup may happen from different threads; adding a
        // type twice has no effect.
        LEFT_ALONE.add(type);
    }

    public static boolean isLeftAlone(EntityType<?> type) {
        return LEFT_ALONE.contains(type);
    }

    /**
     * Builds the armour layer for {@code parent} from the context's model set and model manager.
     */
    public static <T extends LivingEntity, M extends HumanoidModel<T>>
            HumanoidArmorLayer<T, M, HumanoidModel<T>> layer(
                    RenderLayerParent<T, M> parent,
                    EntityRendererProvider.Context context) {
        // The second argument is passed as null, so the layer works only from the model set and
        // model manager taken from the context.
        return new NpcArmourLayer<>(
                parent,
                null,
                context.m_174027_(),
                context.m_266367_());
    }
}
