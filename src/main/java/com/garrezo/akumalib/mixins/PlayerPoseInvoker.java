package com.garrezo.akumalib.mixins;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

// Gives access to the player's pose update.
@Mixin(Player.class)
public interface PlayerPoseInvoker
{
	/**
	 * Lets other code force the pose update that PlayerPoseMixin may skip.
	 */
	@Invoker("updatePlayerPose")
	void akumalib$updatePlayerPose();
}
