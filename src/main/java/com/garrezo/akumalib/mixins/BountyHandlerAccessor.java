/*
 * Gives static access to BountyHandler's cachedPositions map, keyed by player. Mixin supplies the
 * body, so the thrown error is not reached once applied.
 */
package com.garrezo.akumalib.mixins;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.handlers.entity.BountyHandler;

@Mixin(value = BountyHandler.class, remap = false)
public interface BountyHandlerAccessor {

   @Accessor(value = "cachedPositions", remap = false)
   static HashMap<Player, double[]> akumalib$cachedPositions() {
      throw new AssertionError();
   }

}
