// Stand-in for the base mod's HandcuffedEffect: the effect of being handcuffed, with the kind of handcuffs.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.world.effect.MobEffectCategory;

public class HandcuffedEffect extends BaseEffect {
    private final xyz.pixelatedw.mineminenomi.api.enums.HandcuffType type;

    public HandcuffedEffect() {
        this(xyz.pixelatedw.mineminenomi.api.enums.HandcuffType.NORMAL);
    }

    public HandcuffedEffect(xyz.pixelatedw.mineminenomi.api.enums.HandcuffType type) {
        super(MobEffectCategory.HARMFUL, 0);
        this.type = type;
    }

    public xyz.pixelatedw.mineminenomi.api.enums.HandcuffType getType() {
        return this.type;
    }
}
