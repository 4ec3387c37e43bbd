package com.garrezo.akumalib.util;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;

/**
 * The techniques' shared damage source: an {@link AbilityDamageSource} that does not report the
 * fist, slash or blunt source types.
 */
public final class TechniqueSource extends AbilityDamageSource {

    private TechniqueSource(Holder<DamageType> type, Entity direct, LivingEntity owner, AbilityCore<?> source) {
        super(type, direct, owner, source);
    }

    /** A technique dealt directly by its owner. */
    public static TechniqueSource of(LivingEntity owner, AbilityCore<?> source) {
        return of(owner, owner, source);
    }

    /** A technique delivered by {@code direct} (e.g. a projectile) on behalf of {@code owner}. */
    public static TechniqueSource of(Entity direct, LivingEntity owner, AbilityCore<?> source) {
        // Only the damage type holder is taken from the standard ability source. The built source
        // itself is not kept.
        return new TechniqueSource(ModDamageSources.getInstance().ability(direct, owner, source).m_269150_(),
                direct, owner, source);
    }

    @Override
    public Collection<SourceType> getTypes() {
        // Removing entries relies on the collection returned by super being mutable.
        var types = super.getTypes();
        types.remove(SourceType.FIST);
        types.remove(SourceType.SLASH);
        types.remove(SourceType.BLUNT);
        return types;
    }
}
