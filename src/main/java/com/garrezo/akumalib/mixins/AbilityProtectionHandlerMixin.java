/*
 * When BaseModFixes.protectionRules is set, ProtectionRules.applyPerBlock receives the level, the
 * explosion and the affected block list. It is called after
 * AbilityProtectionHandler.handleExplosions has finished its own handling.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ProtectionRules;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.protection.AbilityProtectionHandler;

/**
 * Mixin {@code @Mixin(AbilityProtectionHandler.class)} sobre handleExplosions:
 * con protectionRules, las reglas de protección se aplican bloque a bloque.
 */
@Mixin(value = AbilityProtectionHandler.class, remap = false)
public abstract class AbilityProtectionHandlerMixin {

    @Inject(method = "handleExplosions", at = @At("TAIL"))
    private static void akumalib$eachBlockItsArea(ServerLevel world, Explosion explosion, List<BlockPos> blocks, List<Entity> entities, CallbackInfo ci) {
        // Being at TAIL, applyPerBlock sees the block list as the original handler left it. The
        // entity list is received but not passed on.
        if (BaseModFixes.protectionRules)
            ProtectionRules.applyPerBlock(world, explosion, blocks);
    }
}
