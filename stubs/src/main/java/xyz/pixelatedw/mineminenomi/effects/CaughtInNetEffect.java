// Stand-in for the base mod's CaughtInNetEffect: the effect of being caught in a net; only its type exists here.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.world.effect.MobEffectCategory;

public class CaughtInNetEffect extends BaseEffect {
    public CaughtInNetEffect() {
        super(MobEffectCategory.HARMFUL, 0);
    }
}
