// Stand-in for the base mod's CaughtInNetEffect: the effect of being caught in a net, with the kind of net.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.world.effect.MobEffectCategory;

public class CaughtInNetEffect extends BaseEffect {
    private final xyz.pixelatedw.mineminenomi.api.enums.NetType type;

    public CaughtInNetEffect() {
        this(xyz.pixelatedw.mineminenomi.api.enums.NetType.NORMAL);
    }

    public CaughtInNetEffect(xyz.pixelatedw.mineminenomi.api.enums.NetType type) {
        super(MobEffectCategory.HARMFUL, 0);
        this.type = type;
    }

    public xyz.pixelatedw.mineminenomi.api.enums.NetType getType() {
        return this.type;
    }
}
