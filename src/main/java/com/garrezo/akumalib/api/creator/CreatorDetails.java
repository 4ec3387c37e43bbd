/*
 * Mutable, fluent holder of one creator entry's icon, description, stat lines, technique
 * suppliers, preview size and optional lock condition with its reason. Instances can only be made
 * inside this package because the constructor is package-private, and each setter returns the same
 * object so calls chain. The stat and technique lists are copy-on-write, and their getters return
 * those same lists rather than copies.
 */
package com.garrezo.akumalib.api.creator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Presentation details of a character creator entry.
 */
public final class CreatorDetails {

    @Nullable private ResourceLocation icon;
    @Nullable private Component description;
    private final List<Component> stats = new CopyOnWriteArrayList<>();
    private final List<Supplier<? extends AbilityCore<?>>> techniques = new CopyOnWriteArrayList<>();
    /**
     * Stays at 1.0 until previewSize sets another value.
     */
    private float previewSize = 1.0f;
    /**
     * Null means no lock, and isLockedFor then answers false for every player.
     */
    @Nullable private Predicate<Player> condition;
    /**
     * getLockReason returns this even when no condition is set.
     */
    private Component lockReason = Component.m_237119_();

    CreatorDetails() {
    }

    public CreatorDetails icon(ResourceLocation icon) {
        this.icon = icon;
        return this;
    }

    public CreatorDetails description(Component description) {
        this.description = description;
        return this;
    }

    /** Adds one stat line. */
    public CreatorDetails stat(Component stat) {
        this.stats.add(stat);
        return this;
    }

    public CreatorDetails technique(Supplier<? extends AbilityCore<?>> technique) {
        this.techniques.add(technique);
        return this;
    }

    public CreatorDetails previewSize(float size) {
        this.previewSize = size;
        return this;
    }

    /** Locks the entry for every player failing {@code condition}, with {@code reason} as the explanation. */
    public CreatorDetails lockedUnless(Predicate<Player> condition, Component reason) {
        // A second call replaces both the condition and the reason; it does not combine them.
        this.condition = condition;
        this.lockReason = reason;
        return this;
    }

    @Nullable
    public ResourceLocation getIcon() {
        return this.icon;
    }

    @Nullable
    public Component getDescription() {
        return this.description;
    }

    public List<Component> getStats() {
        return this.stats;
    }

    public List<Supplier<? extends AbilityCore<?>>> getTechniques() {
        return this.techniques;
    }

    public float getPreviewSize() {
        return this.previewSize;
    }

    public boolean isLockedFor(Player player) {
        // Locked exactly when a condition exists and the player fails it. Example: with the
        // condition p -> false, every player is locked.
        return this.condition != null && !this.condition.test(player);
    }

    public Component getLockReason() {
        return this.lockReason;
    }

}
