// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeInstance: a base value plus modifiers, computing
// base + additions, then times (1 + sum of MULTIPLY_BASE), then times each (1 + MULTIPLY_TOTAL), clamped by the attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Consumer<AttributeInstance> onDirty;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    /** getAttribute */
    public Attribute m_22099_() {
        return attribute;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value != baseValue) {
            this.baseValue = value;
            onDirty.accept(this);
        }
    }

    /** getModifiers(operation) */
    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation operation) {
        Set<AttributeModifier> out = new java.util.LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == operation) out.add(m);
        return out;
    }

    /** getModifiers */
    public Set<AttributeModifier> m_22122_() {
        // Set.copyOf has no fixed iteration order, unlike Minecraft's ImmutableSet copy, which
        // keeps insertion order, so AttributeMap.m_22159_ may re-add modifiers in any order.
        return Set.copyOf(modifiers.values());
    }

    /** getModifier(id) */
    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** hasModifier */
    public boolean m_22109_(AttributeModifier modifier) {
        return modifiers.containsKey(modifier.m_22209_());
    }

    /** addTransientModifier */
    public void m_22125_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }

    /** addPermanentModifier (nothing is saved here, so the same as transient) */
    public void m_22118_(AttributeModifier modifier) {
        m_22125_(modifier);
    }

    /** removeModifier(modifier) */
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    /** removeModifier(id) */
    public void m_22120_(UUID id) {
        if (modifiers.remove(id) != null) {
            onDirty.accept(this);
        }
    }

    /** removeModifiers: all of them */
    public void m_22132_() {
        modifiers.clear();
        onDirty.accept(this);
    }

    /** getValue */
    public double m_22135_() {
        double value = baseValue;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) value += m.m_22218_();
        double result = value;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) result += value * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) result *= 1.0D + m.m_22218_();
        return attribute.m_6740_(result);
    }

}
