// Stand-in for the base mod's InEventEffect: the in-event effect; only its type exists here.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.world.effect.MobEffectCategory;

public class InEventEffect extends BaseEffect {
    public InEventEffect() {
        super(MobEffectCategory.HARMFUL, 0);
    }
}
