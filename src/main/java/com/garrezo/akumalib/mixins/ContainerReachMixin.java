package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.BigBodies;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Container reach for big bodies: stillValidBlockEntity is wrapped in the listed block
 * entities and the lectern's container. The vanilla check runs first; if it fails, the
 * container stays valid within 8 blocks plus the player's extra reach from BigBodies.
 */
@Mixin(targets = "net.minecraft.world.level.block.entity.LecternBlockEntity$1",
        value = {RandomizableContainerBlockEntity.class, AbstractFurnaceBlockEntity.class,
                BrewingStandBlockEntity.class, ChiseledBookShelfBlockEntity.class})
public abstract class ContainerReachMixin {

    // One wrapper covers every listed target class, along with the lectern's anonymous container.
    @WrapOperation(method = "stillValid",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/Container;stillValidBlockEntity(Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/entity/player/Player;)Z"))
    private boolean akumalib$reachOfTheBody(BlockEntity blockEntity, Player player,
                                            Operation<Boolean> original) {
        // Vanilla stays decisive when it passes, so reach is only ever widened, never narrowed.
        if (original.call(blockEntity, player)) {
            return true;
        }
        double extra = BigBodies.extraBlockReach(player); // reach scales with body size
        // With no extra reach, the original failure stands. Example: extra 3 gives a 11-block
        // limit instead of vanilla's distance.
        return extra > 0.0D && Container.stillValidBlockEntity(blockEntity, player, (int) (8.0D + extra));
    }

}
