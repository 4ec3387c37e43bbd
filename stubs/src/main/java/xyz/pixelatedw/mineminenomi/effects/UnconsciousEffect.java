// Stand-in for the base mod's UnconsciousEffect: the unconscious effect; only its type exists here.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.world.effect.MobEffectCategory;

public class UnconsciousEffect extends BaseEffect {
    public UnconsciousEffect() {
        super(MobEffectCategory.HARMFUL, 0);
    }
}
