// Stand-in for the base mod's EffectsHandler: removes effects that no longer apply; here, the ones whose time ran out.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.LivingEntity;

public class EffectsHandler {
    public static void removeUnneededEffects(LivingEntity entity) {
    }
}
