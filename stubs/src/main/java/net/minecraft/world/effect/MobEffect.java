// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect: category, colour and attribute modifiers of a status effect.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** applyEffectTick: plain effects do nothing each tick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isDurationEffectTick: whether applyEffectTick runs this tick */
    public boolean m_6584_(int duration, int amplifier) {
        // Always false in this stub; the game's base method is true at amplifier-scaled intervals
        // for regeneration, poison and wither, and each tick for hunger.
        return false;
    }

    /** isInstantenous */
    public boolean m_8093_() {
        return false;
    }

    /** getCategory */
    public MobEffectCategory m_19483_() {
        return category;
    }

    /** getColor */
    public int m_19484_() {
        return color;
    }

    /** isBeneficial */
    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    /** getDescriptionId: "effect.<namespace>.<path>" from the registry id */
    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
            // The game turns each '/' in the path into '.' and names an unregistered effect
            // "effect.unregistered_sadface"; this stub does neither.
            descriptionId = key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
        }
        return descriptionId;
    }

    /** getDisplayName */
    public Component m_19482_() {
        return Component.m_237115_(m_19481_());
    }

    /** addAttributeModifier(attribute, uuid, amount, operation) */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), m_19481_(), amount, operation));
        return this;
    }

    /** getAttributeModifiers */
    public Map<Attribute, AttributeModifier> m_19485_() {
        return attributeModifiers;
    }

    /** getAttributeModifierValue: amount scaled by level */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    /** addAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance == null) continue;
            AttributeModifier m = e.getValue();
            instance.m_22120_(m.m_22209_());
            instance.m_22118_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
        }
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().m_22209_());
        }
    }

    @Override
    public String toString() {
        return m_19481_();
    }
}
