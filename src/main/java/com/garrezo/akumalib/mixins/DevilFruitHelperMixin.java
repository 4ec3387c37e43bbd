/*
 * Redirects the nearby-block lookup in respawnDevilFruit. With BaseModFixes.worldWork on, the
 * positions come from ProtectionRules.chestsNear with the same entity and range; otherwise the
 * original WyHelper.getNearbyBlocks call runs unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ProtectionRules;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;

/**
 * Limits the devil fruit respawn scan to nearby chests when the world work fix is on.
 */
@Mixin(value = DevilFruitHelper.class, remap = false)
public abstract class DevilFruitHelperMixin {

    @Redirect(
            method = "respawnDevilFruit",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/WyHelper;getNearbyBlocks(Lnet/minecraft/world/entity/Entity;I)Ljava/util/List;"))
    private static List<BlockPos> akumalib$onlyTheChests(Entity entity, int range) {
        // The flag is read on each call, so a change applies from the next respawn.
        if (BaseModFixes.worldWork) {
            return ProtectionRules.chestsNear(entity, range);
        }
        return WyHelper.getNearbyBlocks(entity, range);
    }
}
