// Stand-in for the base mod's ChangeStatsComponent: keeps the attribute modifiers an ability gives its user, each with the condition it applies under.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Keeps one condition and modifier per attribute, so a second add for the same attribute replaces
 * the first. The Supplier overloads read the attribute once, at the call. getModifiers returns the
 * map field itself.
 */
public class ChangeStatsComponent extends AbilityComponent {
    private final java.util.Map<net.minecraft.world.entity.ai.attributes.Attribute, org.apache.commons.lang3.tuple.Pair<java.util.function.Predicate<net.minecraft.world.entity.LivingEntity>, xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier>> modifiers = new java.util.LinkedHashMap<>();

    public void addAttributeModifier(net.minecraft.world.entity.ai.attributes.Attribute attribute, xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier modifier) {
        this.addAttributeModifier(attribute, modifier, entity -> true);
    }

    /** The modifier applies only while the condition holds for the user. */
    public void addAttributeModifier(net.minecraft.world.entity.ai.attributes.Attribute attribute, xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier modifier, java.util.function.Predicate<net.minecraft.world.entity.LivingEntity> condition) {
        this.modifiers.put(attribute, org.apache.commons.lang3.tuple.Pair.of(condition, modifier));
    }

    public void addAttributeModifier(java.util.function.Supplier<net.minecraft.world.entity.ai.attributes.Attribute> attribute, xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier modifier) {
        this.addAttributeModifier(attribute.get(), modifier);
    }

    public void addAttributeModifier(java.util.function.Supplier<net.minecraft.world.entity.ai.attributes.Attribute> attribute, xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier modifier, java.util.function.Predicate<net.minecraft.world.entity.LivingEntity> condition) {
        this.addAttributeModifier(attribute.get(), modifier, condition);
    }

    /** Each attribute with its condition and modifier. */
    public java.util.Map<net.minecraft.world.entity.ai.attributes.Attribute, org.apache.commons.lang3.tuple.Pair<java.util.function.Predicate<net.minecraft.world.entity.LivingEntity>, xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier>> getModifiers() {
        return this.modifiers;
    }

    public ChangeStatsComponent(IAbility ability) {
        super(AbilityComponentKey.key("change_stats"), ability);
    }
}
