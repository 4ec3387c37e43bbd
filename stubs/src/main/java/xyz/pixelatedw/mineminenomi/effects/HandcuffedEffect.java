// Stand-in for the base mod's HandcuffedEffect: the effect of being handcuffed; only its type exists here.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.world.effect.MobEffectCategory;

public class HandcuffedEffect extends BaseEffect {
    public HandcuffedEffect() {
        super(MobEffectCategory.HARMFUL, 0);
    }
}
