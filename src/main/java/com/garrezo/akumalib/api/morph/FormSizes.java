package com.garrezo.akumalib.api.morph;

import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.util.AkumaSize;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/**
 * Declared size factors for morphs. While an entity wears a full (non-partial) morph with a
 * declared factor, a modifier of {@code factor - 1} is kept on the {@link AkumaAttributes#SIZE}
 * attribute; it is removed when the morph has none.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class FormSizes {

    /** How the size modifier is applied to the attribute. */
    public enum Mode {
        ADD(AttributeModifier.Operation.ADDITION),
        MULTIPLY_BASE(AttributeModifier.Operation.MULTIPLY_BASE),
        MULTIPLY_TOTAL(AttributeModifier.Operation.MULTIPLY_TOTAL);

        public final AttributeModifier.Operation operation;

        Mode(AttributeModifier.Operation operation) {
            this.operation = operation;
        }
    }

    /** A declared size factor and how its modifier is applied. */
    public record Declared(float size, Mode mode) {}

    /** Id of the size modifier added for forms. */
    public static final UUID FORM_ID = UUID.fromString("3e5b9c27-41d8-4a6f-9b02-7c8e1d4f6a53");

    /**
     * Keyed by the morph's registry id, as read from getKey().
     */
    private static final Map<ResourceLocation, Declared> SIZES = new ConcurrentHashMap<>();

    private FormSizes() {
    }

    /** Declares the morph's size factor, applied as an addition. */
    public static void declare(ResourceLocation morph, float size) {
        declare(morph, size, Mode.ADD);
    }

    /** Declares the morph's size factor and mode; a factor of {@code 1} removes the declaration
     *  and non-positive factors are ignored. */
    public static void declare(ResourceLocation morph, float size, Mode mode) {
        // A factor within 1e-4 of 1 is a no-op and removes the entry; zero or negative factors
        // leave any existing declaration unchanged.
        if (Math.abs(size - 1f) < 1e-4f) SIZES.remove(morph);
        else if (size > 0f) SIZES.put(morph, new Declared(size, mode));
    }

    /** The declared factor, or 0 when none is declared. */
    public static float of(@Nullable MorphInfo morph) {
        Declared declared = declared(morph);
        return declared == null ? 0f : declared.size();
    }

    /** The declared size, or {@code null} for no morph, a partial morph or one without a declaration. */
    @Nullable
    public static Declared declared(@Nullable MorphInfo morph) {
        // Partial morphs never resize, even when a factor is declared for their key.
        if (morph == null || morph.isPartial() || morph.getKey() == null) return null;
        return SIZES.get(morph.getKey());
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Entities that don't follow the size rules are skipped every tick.
        if (!AkumaSize.follows(entity)) return;
        update(entity);
    }

    /** Brings the size modifier in line with the current morph, replacing a stale one. */
    public static void update(LivingEntity entity) {
        AttributeInstance size = entity.m_21051_(AkumaAttributes.SIZE.get());
        if (size == null) return;
        Declared declared = declared(DevilFruitCapability.get(entity).flatMap(IDevilFruit::getCurrentMorph).orElse(null));
        AttributeModifier current = size.m_22111_(FORM_ID);
        // Stored as an offset: a factor of 1.5 gives a modifier of 0.5, and 0.8 gives -0.2.
        double wanted = declared == null ? 0.0 : declared.size() - 1.0;
        if (current == null) {
            // Nothing to add or remove.
            if (wanted == 0.0) return;
        } else if (declared != null && Math.abs(current.m_22218_() - wanted) < 1e-6
                && current.m_22217_() == declared.mode().operation) return;
        // Modifiers are immutable, so a stale one is removed and a new one added under the same
        // UUID, which must not be added twice.
        if (current != null) size.m_22120_(FORM_ID);
        // wanted is non-zero only when declared is set, so declared.mode() cannot be null here.
        if (wanted != 0.0) {
            size.m_22118_(new AttributeModifier(FORM_ID, "Form size", wanted, declared.mode().operation));
        }
    }
}
