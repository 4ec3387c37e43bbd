package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.AkumaSize;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Scales the exhaustion added while sprinting by the body's size factor:
// the exhaustion is read before and after each call, and the difference is
// added again times (factor - 1).
@Mixin(Player.class)
public abstract class PlayerSprintSizeMixin
{
	@Unique private float akumalib$exhaustionBefore;

	@Inject(
			method = { "checkMovementStatistics", "jumpFromGround" },
			at = @At("HEAD")
	)
	private void akumalib$beforeSprint(CallbackInfo cb)
	{
		// Reads the exhaustion at the start so that only what this call adds is scaled.
		this.akumalib$exhaustionBefore = ((Player) (Object) this).m_36324_().m_150380_();
	}

	@Inject(
			method = { "checkMovementStatistics", "jumpFromGround" },
			at = @At("RETURN")
	)
	private void akumalib$sprintTires(CallbackInfo cb)
	{
		Player player = (Player) (Object) this;

		// Only sprinting is scaled, and only when exhaustion was added.
		if (player.m_20142_())
		{
			float size = AkumaSize.bodyFactor(player, AkumaSize.Family.SPRINT);
			// For example, adding 0.1 at size 3 bills 0.2 more, so the total comes to 0.3.
			float billed = player.m_36324_().m_150380_() - this.akumalib$exhaustionBefore;

			if (size != 1.0F && billed > 0.0F)
			{
				// A size below 1 gives a negative amount and lowers the exhaustion added.
				player.m_36399_(billed * (size - 1.0F));
			}
		}
	}
}
