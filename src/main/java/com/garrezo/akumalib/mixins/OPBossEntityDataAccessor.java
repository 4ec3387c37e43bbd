/*
 * Mixin accessor interface that exposes four private data fields of OPBossEntity, each as a getter
 * and setter pair. Casting a boss to this interface gives callers read and replace access to its
 * stats, ability, devil fruit and haki data.
 */
package com.garrezo.akumalib.mixins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.data.entity.AbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.DevilFruitData;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;
import xyz.pixelatedw.mineminenomi.data.entity.HakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPBossEntity;

/**
 * THE BOSS'S DATA, READ AND REPLACED
 *
 * <p>Gives access to an {@code OPBossEntity}'s stats, ability, devil fruit and haki data,
 * and lets each of them be swapped for another instance.
 */
@Mixin(OPBossEntity.class)
public interface OPBossEntityDataAccessor {
    @Accessor("entityStats")
    EntityStatsData akumalib$entityStats();

    @Mutable
    @Accessor("entityStats")
    void akumalib$setEntityStats(EntityStatsData data);

    @Accessor("abilityData")
    AbilityData akumalib$abilityData();

    @Mutable
    @Accessor("abilityData")
    void akumalib$setAbilityData(AbilityData data);

    @Accessor("devilFruitData")
    DevilFruitData akumalib$devilFruitData();

    @Mutable
    @Accessor("devilFruitData")
    void akumalib$setDevilFruitData(DevilFruitData data);

    /**
     * The string must match the field name, hakiCapability, not the accessor's own name. A renamed
     * field breaks this accessor at mixin load.
     */
    @Accessor("hakiCapability")
    HakiData akumalib$hakiData();

    @Mutable
    @Accessor("hakiCapability")
    void akumalib$setHakiData(HakiData data);
}
