/*
 * Invoker interface mixed into LogiaBlockBypassingAbility; casting the ability to this
 * interface lets other code end a player's block travel through it.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

import xyz.pixelatedw.mineminenomi.abilities.LogiaBlockBypassingAbility;

/**
 * Exposes {@code LogiaBlockBypassingAbility.stopBlockTravel}.
 */
@Mixin(LogiaBlockBypassingAbility.class)
public interface LogiaBlockBypassingAbilityAccessor {

    /**
     * Calls the ability's own stopBlockTravel, which turns flight off, syncs the abilities and
     * clears the inside-block mark.
     */
    @Invoker("stopBlockTravel")
    void akumalib$stopBlockTravel(Player player, Abilities abilities);
}
