/*
 * After a grunt, brute or sniper finishes finalizeSpawn, it may be given a fruit. A draw from the
 * mob's random source, scaled by 100, is compared with one of two config chances: one for grunts,
 * the other for brutes and snipers. On a pass, ProtectionRules.freeFruitDraw is called with 1 for
 * grunts and 2 otherwise, and any pick it returns has its key handed to NpcStyles.giveFruit.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.util.NpcStyles;
import com.garrezo.akumalib.util.ProtectionRules;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.entities.mobs.BruteEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.SniperEntity;

@Mixin({GruntEntity.class, BruteEntity.class, SniperEntity.class})
public abstract class TroopFruitMixin {

    // TAIL runs after the mob's own spawn setup, so the fruit is handed out last.
    @Inject(method = "finalizeSpawn", at = @At("TAIL"))
    private void akumalib$troopFruit(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag, CallbackInfoReturnable<SpawnGroupData> cir) {
        Mob mob = (Mob) (Object) this;
        boolean grunt = (Object) mob instanceof GruntEntity;
        // The negated ≥ passes only when the scaled draw is below the chance: a draw of 0.2 gives
        // 20, which passes a chance of 25 but not 15. Nothing happens until the config spec is
        // loaded.
        if (AkumaServerConfig.SPEC.isLoaded() && !(mob.m_217043_().m_188500_() * 100.0D >= (double) (grunt
                ? AkumaServerConfig.TROOP_FRUIT_GRUNT_CHANCE.get()
                : AkumaServerConfig.TROOP_FRUIT_BRUTE_SNIPER_CHANCE.get()))) {
            ProtectionRules.freeFruitDraw(mob, grunt ? 1 : 2).ifPresent(pick -> NpcStyles.giveFruit(mob, pick.getKey()));
        }
    }
}
