/*
 * Runs after EntityStatsBase reads its NBT, and only while BaseModFixes.saveLoad is set. It
 * reapplies a saved loyalty value. It also moves training points stored under the MARKSMANSHIP key
 * over to ACCURACY.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsBase;

@Mixin(value = {EntityStatsBase.class},
        remap = false
)
public abstract class EntityStatsBaseMixin {
    @Unique
    private static final String OLD_ACCURACY_KEY = "MARKSMANSHIP";

    @Inject(
            method = {"deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V"},
            at = {@At("RETURN")}
    )
    private void akumalib$readWhatWasSaved(CompoundTag nbt, CallbackInfo info) {
        if (BaseModFixes.saveLoad) {
            EntityStatsBase stats = (EntityStatsBase)(Object)this;
            // The setter runs only when nbt.m_128425_ accepts the key with type 99, so a save
            // without it keeps whatever loyalty the stats already hold.
            if (nbt.m_128425_("loyalty", 99)) {
                stats.setLoyalty(nbt.m_128459_("loyalty"));
            }

            CompoundTag trainingPoints = nbt.m_128469_("trainingPoints");
            // The points move only when the old key exists and no ACCURACY key does, so saves that
            // already use ACCURACY are left alone.
            if (trainingPoints.m_128441_(OLD_ACCURACY_KEY) && !trainingPoints.m_128441_(TrainingPointType.ACCURACY.name())) {
                int oldPoints = trainingPoints.m_128451_(OLD_ACCURACY_KEY);
                int currentPoints = stats.getTrainingPoints(TrainingPointType.ACCURACY);
                // The change passed is old minus current, which lands an additive change on the
                // saved value: with 12 saved and 3 current, 9 is added.
                stats.alterTrainingPoints(TrainingPointType.ACCURACY, oldPoints - currentPoints);
            }

        }
    }
}
