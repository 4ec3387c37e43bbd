package com.garrezo.akumalib.api.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility;

/**
 * A morph ability that grants access to a Zoan creature's awakened form.
 */
public abstract class AwakenZoanAbility extends MorphAbility {

    /**
     * Adds nothing to MorphAbility; subclasses supply the awakened form.
     */
    public AwakenZoanAbility(AbilityCore core) {
        super(core);
    }
}
