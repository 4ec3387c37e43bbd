/*
 * Keeps, for each player, the last seen position and crouch and swim states, overwritten at every
 * update. Each call therefore compares with the call just before it, and a cancelled update still
 * refreshes them.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.BigBodies;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Skips the pose update of a very big player whose position, crouching and
// swimming have not changed since the last update.
@Mixin(Player.class)
public abstract class PlayerPoseMixin
{
	/**
	 * NaN never equals any double, so the first call always counts as moved and is never skipped.
	 */
	@Unique private double akumalib$poseX = Double.NaN;
	@Unique private double akumalib$poseY;
	@Unique private double akumalib$poseZ;
	@Unique private boolean akumalib$poseCrouch;
	@Unique private boolean akumalib$poseSwim;

	@Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
	private void akumalib$onlyWhenMoved(CallbackInfo ci)
	{
		Player player = (Player) (Object) this;
		boolean crouch = player.m_6144_();
		boolean swim = player.m_6069_();

		// This uses exact double equality, so any movement, however small, lets the update run.
		boolean unmoved = player.m_20185_() == this.akumalib$poseX
				&& player.m_20186_() == this.akumalib$poseY
				&& player.m_20189_() == this.akumalib$poseZ
				&& crouch == this.akumalib$poseCrouch
				&& swim == this.akumalib$poseSwim;

		this.akumalib$poseX = player.m_20185_();
		this.akumalib$poseY = player.m_20186_();
		this.akumalib$poseZ = player.m_20189_();
		this.akumalib$poseCrouch = crouch;
		this.akumalib$poseSwim = swim;

		// The size check runs last, and only for unmoved players.
		if (unmoved && BigBodies.trimVeryBig && BigBodies.isVeryBig(player.m_20191_()))
		{
			ci.cancel();
		}
	}
}
