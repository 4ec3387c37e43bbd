// Stand-in for the base mod's BaseEffect: a MobEffect with the base mod's render/update/removal flags.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

public abstract class BaseEffect extends MobEffect {
    protected BaseEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    /** Whether the effect shows in the inventory. */
    public boolean shouldRender(MobEffectInstance effect) {
        return true;
    }

    /** Whether the effect shows on the HUD. */
    public boolean shouldRenderHUD(MobEffectInstance effect) {
        return true;
    }

    public boolean shouldUpdateClient() {
        return false;
    }

    public boolean isRemoveable() {
        return true;
    }
}
