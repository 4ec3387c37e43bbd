package com.garrezo.akumalib.api.abilities;

import net.minecraft.world.entity.LivingEntity;

/**
 * Implemented by abilities that react to the wielder's amplification state being switched on or
 * off. Each ability interprets that state itself.
 */
public interface IAmplifiableAbility {

    /**
     * Called when the wielder's amplification state changes.
     *
     * @param wielder   the wielder of the move
     * @param amplified {@code true} while amplification is active
     */
    void setAmplified(LivingEntity wielder, boolean amplified);
}
