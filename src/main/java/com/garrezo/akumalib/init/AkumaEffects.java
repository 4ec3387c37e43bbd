/*
 * Registers three mob effects through the shared mod registry. Both body effects reuse
 * StateEffect's constructor, so each supplier call yields a separate instance that differs only by
 * its registered name.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.effects.InvulnerableEffect;
import com.garrezo.akumalib.effects.StateEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

public class AkumaEffects
{
	public static final RegistryObject<MobEffect> INVULNERABLE = AkumaLibMod.REGISTRY.registerEffect("Invulnerable", InvulnerableEffect::new);
	public static final RegistryObject<MobEffect> METAL_BODY = AkumaLibMod.REGISTRY.registerEffect("Metal Body", StateEffect::new);
	public static final RegistryObject<MobEffect> GOLD_BODY = AkumaLibMod.REGISTRY.registerEffect("Gold Body", StateEffect::new);

}
