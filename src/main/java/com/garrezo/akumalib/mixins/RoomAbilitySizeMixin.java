/*
 * Intercepts reads of roomSize in the two membership tests of the Room ability and substitutes a
 * value tied to the live room sphere.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility;
import xyz.pixelatedw.mineminenomi.entities.SphereEntity;

@Mixin(value = RoomAbility.class, remap = false)
public abstract class RoomAbilitySizeMixin {

   /**
    * The sphere entity standing for the room; it may be null, which the read below treats as a
    * size of 1.
    */
   @Shadow private SphereEntity roomEntity;

   // Room membership checks use the radius scaled by the room sphere's spawn size.
   @Redirect(method = { "isEntityInRoom", "isPositionInRoom" }, at = @At(value = "FIELD",
      target = "Lxyz/pixelatedw/mineminenomi/abilities/ope/RoomAbility;roomSize:F", opcode = Opcodes.GETFIELD))
   private float akumalib$drawnRadius(RoomAbility self) {
      // The base comes from getROOMSize rather than the field; a base of 20 with a spawn size of
      // 1.5 makes the tests use 30.
      return self.getROOMSize() * (this.roomEntity == null ? 1.0F : AkumaSpawnSize.get(this.roomEntity));
   }
}
