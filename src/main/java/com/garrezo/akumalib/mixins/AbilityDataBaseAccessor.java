package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase;

/** Reads the equipped ability slots of an {@link AbilityDataBase}. */
@Mixin(value = AbilityDataBase.class, remap = false)
public interface AbilityDataBaseAccessor {

    /**
     * Returns the array itself, so writes through it change the slots.
     */
    @Accessor("activeAbilities")
    IAbility[] akumalib$slots();
}
