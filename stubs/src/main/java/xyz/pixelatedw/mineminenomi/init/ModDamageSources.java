// Stand-in for the base mod's ModDamageSources: builds the ability damage source and the devil's curse source from the base mod's damage types.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;

public class ModDamageSources {
    private static final ModDamageSources INSTANCE = new ModDamageSources();

    private final Holder<DamageType> abilityType = Holder.m_205709_(new DamageType("ability", 0.1F));
    private final Holder<DamageType> devilsCurseType = Holder.m_205709_(new DamageType("devils_curse", 0.0F));

    public static ModDamageSources getInstance() {
        return INSTANCE;
    }

    /** Damage dealt by {@code direct} for {@code owner} through the ability of that core. */
    public AbilityDamageSource ability(Entity direct, LivingEntity owner, AbilityCore<?> core) {
        return new AbilityDamageSource(this.abilityType, direct, owner, core);
    }

    /** The death of eating a second fruit. */
    public DamageSource devilsCurse() {
        return new DamageSource(this.devilsCurseType);
    }
}
