/*
 * Before Entity.load hands the tag to readAdditionalSaveData, an OPBossEntity has its four stored
 * data references refetched through each data class's getOrCreate. These are entity stats,
 * ability, devil fruit and haki data. They are written into it through the
 * OPBossEntityDataAccessor setters, and all of this happens only while BaseModFixes.saveLoad is
 * on.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.AbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.DevilFruitData;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;
import xyz.pixelatedw.mineminenomi.data.entity.HakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPBossEntity;

/**
 * Refreshes a boss's stored data references before its saved data is read.
 */
@Mixin(Entity.class)
public abstract class EntityLoadedDataMixin {

    /**
     * Injecting just before readAdditionalSaveData means the boss's own reading of its saved
     * fields sees the references set here.
     */
    @Inject(method = "load", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;readAdditionalSaveData(Lnet/minecraft/nbt/CompoundTag;)V"))
    private void akumalib$loadedBossData(CompoundTag nbt, CallbackInfo ci) {
        // With saveLoad off, load runs exactly as without this hook.
        if (!BaseModFixes.saveLoad) return;
        if ((Object) this instanceof OPBossEntity boss) {
            // The cast only succeeds if OPBossEntityDataAccessor is applied to OPBossEntity;
            // otherwise it throws ClassCastException.
            OPBossEntityDataAccessor duck = (OPBossEntityDataAccessor) boss;
            duck.akumalib$setEntityStats(EntityStatsData.getOrCreate(boss));
            duck.akumalib$setAbilityData(AbilityData.getOrCreate(boss));
            duck.akumalib$setDevilFruitData(DevilFruitData.getOrCreate(boss));
            duck.akumalib$setHakiData(HakiData.getOrCreate(boss));
        }
    }
}
