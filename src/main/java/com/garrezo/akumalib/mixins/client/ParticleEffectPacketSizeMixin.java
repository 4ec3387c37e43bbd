/*
 * Wraps each particle effect spawned from an SSpawnParticleEffectPacket in a SizeParticles
 * begin/end pair, with the entity and spawn position, so that SizeParticles can act around the
 * spawn.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.events.client.SizeParticles;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.packets.server.SSpawnParticleEffectPacket;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

@Mixin(value = SSpawnParticleEffectPacket.ClientHandler.class, remap = false)
public abstract class ParticleEffectPacketSizeMixin {

    @Redirect(method = "handle",
            at = @At(value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/particles/effects/ParticleEffect;spawn(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/level/Level;DDDLxyz/pixelatedw/mineminenomi/particles/effects/ParticleEffect$Details;)V"))
    private static void akumalib$grown(ParticleEffect effect, Entity entity, Level level,
                                       double x, double y, double z, ParticleEffect.Details details) {
        // begin receives the same position that spawn gets; end sits in finally, so it still runs
        // if spawn throws.
        SizeParticles.begin(entity, x, y, z);
        try {
            effect.spawn(entity, level, x, y, z, details);
        } finally {
            SizeParticles.end();
        }
    }

}
