/*
 * Base for effects that only mark an entity: the effect never ticks, and whether it may be removed
 * is fixed when it is constructed. Client visibility goes through shownAsAsked, so a subclass that
 * overrides shouldRender or shouldRenderHUD, as SparedEffect does, also changes its inventory and
 * GUI visibility.
 */
package com.garrezo.akumalib.api.effects;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

import xyz.pixelatedw.mineminenomi.effects.BaseEffect;

/**
 * An effect that only marks an entity and does nothing on its own.
 */
public abstract class MarkerEffect extends BaseEffect {

    /**
     * Set once in the constructor and returned unchanged by isRemoveable.
     */
    private final boolean removeable;

    protected MarkerEffect(MobEffectCategory category, int color, boolean removeable) {
        super(category, color);
        this.removeable = removeable;
    }

    /**
     * Never ticks.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public boolean shouldRender(MobEffectInstance effect) {
        return true;
    }

    @Override
    public boolean shouldRenderHUD(MobEffectInstance effect) {
        return true;
    }
    public void initializeClient(Consumer<IClientMobEffectExtensions> callback) {
        // The returned extensions read the effect's own shouldRender and shouldRenderHUD on every
        // call, so subclass overrides apply without further client code.
        callback.accept(shownAsAsked(this));
    }

    /**
     * Client extensions whose inventory and GUI visibility follow the effect's
     * {@code shouldRender} and {@code shouldRenderHUD}.
     */
    public static IClientMobEffectExtensions shownAsAsked(BaseEffect effect) {
        return new IClientMobEffectExtensions() {
            @Override
            public boolean isVisibleInInventory(MobEffectInstance instance) {
                return effect.shouldRender(instance);
            }

            @Override
            public boolean isVisibleInGui(MobEffectInstance instance) {
                return effect.shouldRenderHUD(instance);
            }
        };
    }

    public boolean shouldUpdateClient() {
        return true;
    }
    public boolean isRemoveable() {
        return this.removeable;
    }
}
