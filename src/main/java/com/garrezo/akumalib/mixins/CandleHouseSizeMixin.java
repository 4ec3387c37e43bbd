/*
 * Three hooks on useEvent share the instance fields for one call. The HEAD hook decides whether to
 * capture. The setBlockState redirect either places as usual or records each block by its offset
 * from the caster. The RETURN hook lays the recorded offsets again through
 * BlockShapeSize.layRoundBody at the grown factor. The map is cleared at both ends of a call, so a
 * capture does not carry into the next cast.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.BlockShapeSize;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.doru.CandleHouseAbility;
import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

// Scales the Candle House with the caster's size. When the size factor is above 1, the blocks the
// ability places are captured relative to the caster and laid again at the grown size; otherwise
// the ability places its own pattern untouched.
@Mixin(value = CandleHouseAbility.class, remap = false)
public abstract class CandleHouseSizeMixin {

    /**
     * Offset-to-state map, filled only while capturing; null means pass-through. Insertion order
     * is kept, so the first state placed can be read back as the material.
     */
    @Unique
    private Map<BlockPos, BlockState> akumalib$house;
    /**
     * Last protection rule the ability passed, reused for every grown block.
     */
    @Unique
    private BlockProtectionRule akumalib$rule;
    @Unique
    private float akumalib$factor;


    @Inject(method = "useEvent", at = @At("HEAD"))
    private void akumalib$measure(LivingEntity entity, IAbility ability, CallbackInfo callback) {
        akumalib$house = null;
        // A factor of 1 or less leaves the map null, so the ability's own placement runs
        // unchanged.
        akumalib$factor = BlockShapeSize.factor(entity.m_20183_());
        if (akumalib$factor > 1f) akumalib$house = new LinkedHashMap<>();
    }

    @Redirect(
            method = "useEvent",
            at = @At(
                    value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/NuWorld;setBlockState(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;ILxyz/pixelatedw/mineminenomi/api/protection/BlockProtectionRule;)Z"
            )
    )
    private boolean akumalib$note(Entity source, BlockPos blockPos, BlockState state, int flags, BlockProtectionRule rule) {
        if (akumalib$house == null) return NuWorld.setBlockState(source, blockPos, state, flags, rule);
        // When the same offset is placed twice, only the later state is kept.
        akumalib$house.put(blockPos.m_121996_(source.m_20183_()), state);
        akumalib$rule = rule;
        // Reports success while capturing, so the ability acts as if every block was placed.
        return true;
    }

    @Inject(method = "useEvent", at = @At("RETURN"))
    private void akumalib$layGrown(LivingEntity entity, IAbility ability, CallbackInfo callback) {
        Map<BlockPos, BlockState> house = akumalib$house;
        akumalib$house = null;
        if (house == null || house.isEmpty()) return;
        BlockPos origin = entity.m_20183_();
        // Every grown block uses this one state, the first captured, with flags 3.
        BlockState material = house.values().iterator().next();
        BlockShapeSize.layRoundBody(house.keySet(), akumalib$factor,
                offset -> NuWorld.setBlockState(entity, origin.m_121955_(offset), material, 3, akumalib$rule));
    }

}
