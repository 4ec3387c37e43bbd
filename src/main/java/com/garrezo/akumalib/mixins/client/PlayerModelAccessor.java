/*
 * Gives read access to the slim flag on PlayerModel through a generated accessor.
 */
package com.garrezo.akumalib.mixins.client;

import net.minecraft.client.model.PlayerModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PlayerModel.class)
public interface PlayerModelAccessor {

    @Accessor("slim")
    boolean akumalib$slim();

}
