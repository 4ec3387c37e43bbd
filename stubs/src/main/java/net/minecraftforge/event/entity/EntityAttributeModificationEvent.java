// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeModificationEvent: mods add attributes to the
// attribute sets of existing living entity types; additions go into the builders the event was made with.
package net.minecraftforge.event.entity;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> entityAttributes;
    private final List<EntityType<? extends LivingEntity>> entityTypes;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> mapIn) {
        this.entityAttributes = mapIn;
        this.entityTypes = List.copyOf(mapIn.keySet());
    }

    /** Adds the attribute with its default value. */
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        entityAttributes.get(entityType).m_22266_(attribute);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        entityAttributes.get(entityType).m_22268_(attribute, value);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return entityTypes;
    }
}
