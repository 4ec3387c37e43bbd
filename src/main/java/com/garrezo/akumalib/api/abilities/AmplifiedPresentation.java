/*
 * Binds the two modes of an AltModeComponent to an ability's display name and icon. Instances come
 * only from of, which rejects null parts and two equal modes. The constructor builds the component
 * starting in normalMode and hooks onModeChange to it, so a switch made through setAmplified or by
 * the component repaints the ability. The owner reaches the component through component().
 */
package com.garrezo.akumalib.api.abilities;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;

/**
 * How an {@link IAmplifiableAbility}'s two faces present themselves: the normal face wears its own name and icon, the
 * amplified face wears an evolved pair.
 */
public final class AmplifiedPresentation<M extends Enum<M>> {

    private final Ability ability;
    private final Supplier<? extends AbilityCore<?>> core;
    /**
     * The two enum constants that pick the face; of guarantees they differ.
     */
    private final M normalMode;
    private final M amplifiedMode;
    private final ResourceLocation normalIcon;
    private final ResourceLocation amplifiedIcon;
    /**
     * Only the amplified name is stored; the normal name is read from the core each time the
     * ability switches back.
     */
    private final Component amplifiedName;
    private final AltModeComponent<M> component;

    private AmplifiedPresentation(Ability ability, Supplier<? extends AbilityCore<?>> core, Class<M> modeType,
            M normalMode, M amplifiedMode, ResourceLocation normalIcon, ResourceLocation amplifiedIcon,
            Component amplifiedName) {
        this.ability = ability;
        this.core = core;
        this.normalMode = normalMode;
        this.amplifiedMode = amplifiedMode;
        this.normalIcon = normalIcon;
        this.amplifiedIcon = amplifiedIcon;
        this.amplifiedName = amplifiedName;
        // onModeChange is registered as the change listener, so the name and icon change only on
        // mode switches, not at construction.
        this.component = new AltModeComponent<>(ability, modeType, normalMode, true)
                .addChangeModeEvent(this::onModeChange);
    }

    public static <M extends Enum<M>> AmplifiedPresentation<M> of(Ability ability,
            Supplier<? extends AbilityCore<?>> core, Class<M> modeType, M normalMode, M amplifiedMode,
            ResourceLocation normalIcon, ResourceLocation amplifiedIcon, Component amplifiedName) {
        if (ability == null || core == null || modeType == null) {
            throw new IllegalArgumentException("An amplified presentation needs its ability, core and mode type");
        }

        // With equal modes, isAmplified would report true while normal, and setAmplified(false)
        // could never restore the normal face.
        if (normalMode == null || amplifiedMode == null || normalMode == amplifiedMode) {
            throw new IllegalArgumentException("An amplified presentation needs two distinct modes");
        }

        if (normalIcon == null || amplifiedIcon == null || amplifiedName == null) {
            throw new IllegalArgumentException("An amplified presentation needs both icons and the amplified name");
        }

        return new AmplifiedPresentation<>(ability, core, modeType, normalMode, amplifiedMode, normalIcon,
                amplifiedIcon, amplifiedName);
    }

    public AltModeComponent<M> component() {
        return this.component;
    }

    public void setAmplified(LivingEntity entity, boolean amplified) {
        // Example: setAmplified(e, true) selects amplifiedMode; when the component reports the
        // switch, onModeChange shows amplifiedName and amplifiedIcon.
        this.component.setMode(entity, amplified ? this.amplifiedMode : this.normalMode);
    }

    public boolean isAmplified() {
        return this.component.isMode(this.amplifiedMode);
    }

    /**
     * Any mode other than amplifiedMode restores the normal face, so an enum with extra constants
     * shows each of them as normal.
     */
    private boolean onModeChange(LivingEntity entity, IAbility ability, M mode) {
        if (mode == this.amplifiedMode) {
            this.ability.setDisplayName(this.amplifiedName);
            this.ability.setDisplayIcon(this.amplifiedIcon);
        } else {
            // The supplier is resolved here at switch time rather than in the constructor, so the
            // core only has to exist by the first switch.
            this.ability.setDisplayName(this.core.get().getLocalizedName());
            this.ability.setDisplayIcon(this.normalIcon);
        }

        return true;
    }
}
