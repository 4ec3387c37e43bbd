// Stand-in for the base mod's IVanishEffect: an effect that can make its bearer vanish from sight.
package xyz.pixelatedw.mineminenomi.api.effects;

import net.minecraft.world.entity.LivingEntity;

public interface IVanishEffect {
    /** Whether the bearer is vanished at this remaining duration and amplifier. */
    boolean isVanished(LivingEntity entity, int duration, int amplifier);

    /** Whether the bearer's effect particles are hidden too. */
    boolean disableParticles();
}
