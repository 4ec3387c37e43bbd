/*
 * Changes two values inside DaiEnkaiEnteiProjectile.tickEvent: the size given to the block placer,
 * and whether water destruction applies this tick. Both handlers read the projectile by casting
 * the mixin instance to Entity.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.garrezo.akumalib.util.SpreadWork;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.mera.DaiEnkaiEnteiProjectile;

@Mixin(value = DaiEnkaiEnteiProjectile.class, remap = false)
public abstract class DaiEnkaiEnteiProjectileMixin {

    // block placer size scaled with the projectile's reach
    @ModifyArg(method = "tickEvent", index = 0, at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;setSize(I)Lxyz/pixelatedw/mineminenomi/api/blockgen/SimpleBlockPlacer;"))
    private int akumalib$grownBoil(int size) {
        // The reach value is truncated to int, so fractional growth is dropped; a scaled 7.9
        // becomes 7.
        return (int) AkumaSpawnSize.reach((Entity) (Object) this, size);
    }

    // water destruction is gated per tick through SpreadWork
    @Redirect(method = "tickEvent", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/config/ServerConfig;getDestroyWater()Z"))
    private boolean akumalib$oneTickInFour() {
        // The config value is still read and passed in, together with the abilitySpikes flag and
        // the projectile's f_19797_. The result therefore combines config, flag and tick.
        return SpreadWork.boilsThisTick(ServerConfig.getDestroyWater(), BaseModFixes.abilitySpikes,
                ((Entity) (Object) this).f_19797_);
    }
}
