// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's attribute instances,
// started from its type's supplier; an attribute missing from the supplier is added on first use with its default value
// (as if a mod had added it to every living entity).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> f_22139_ = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
        for (Attribute a : supplier.bases().keySet()) f_22139_.put(a, supplier.m_22250_(this::m_22157_, a));
    }

    /** The changed instances of the attributes clients see, until the server entity sends them. */
    private final Set<AttributeInstance> dirty = new HashSet<>();

    /** onAttributeModified (SRG id a guess): each instance calls it when it changes; one of an attribute clients see is marked for syncing. */
    private void m_22157_(AttributeInstance instance) {
        if (instance.m_22099_().m_22086_()) dirty.add(instance);
    }

    /** getDirtyAttributes (SRG id a guess): the sender clears it once sent */
    public Set<AttributeInstance> m_22145_() {
        return dirty;
    }

    /** getInstance */
    @Nullable
    public AttributeInstance m_22146_(@Nullable Attribute attribute) {
        if (attribute == null) return null;
        return f_22139_.computeIfAbsent(attribute, a -> new AttributeInstance(a, this::m_22157_));
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        return m_22146_(attribute).m_22135_();
    }

    /** getBaseValue */
    public double m_22185_(Attribute attribute) {
        return m_22146_(attribute).m_22115_();
    }

    /** assignValues(other) (SRG id a guess): each of the other's instances is copied into this map's instance of its attribute (replaceFrom) */
    public void m_22159_(AttributeMap other) {
        for (AttributeInstance from : other.instances()) {
            AttributeInstance to = m_22146_(from.m_22099_());
            to.m_22100_(from.m_22115_());
            to.m_22132_();
            from.m_22122_().forEach(to::m_22125_);
        }
    }

    /** All instances. */
    public Collection<AttributeInstance> instances() {
        return f_22139_.values();
    }
}
