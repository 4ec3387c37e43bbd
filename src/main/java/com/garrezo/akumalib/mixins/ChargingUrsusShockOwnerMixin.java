package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSpawnSize;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.nikyu.ChargingUrsusShockEntity;

/**
 * Exposes the charging shock's {@code owner} field through vanilla's TraceableEntity,
 * and scales the 0.2 offset read in tick with the entity's spawn size.
 */
@Mixin(ChargingUrsusShockEntity.class)
public abstract class ChargingUrsusShockOwnerMixin implements TraceableEntity {

    /**
     * Remap is off because the owner field belongs to the mod's class, not to vanilla.
     */
    @Shadow(remap = false)
    private LivingEntity owner;

    /**
     * Returns the same LivingEntity the shock keeps, so vanilla code that asks a TraceableEntity
     * for its owner sees the caster.
     */
    @Override
    public Entity m_19749_() {
        return this.owner;
    }

    @ModifyConstant(method = "tick", constant = @Constant(floatValue = 0.2F))
    private float akumalib$overTheHead(float vanillaOffset) {
        // Example: a spawn size of 2 moves the 0.2 offset to 0.4.
        return vanillaOffset * AkumaSpawnSize.get((Entity) (Object) this);
    }

}
