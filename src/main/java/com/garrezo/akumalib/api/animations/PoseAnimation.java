/*
 * Drives a humanoid pose from a Pose callback supplied by the caller. The callback receives a
 * completion fraction capped at 1 and a time in ticks that includes the partial tick. The
 * constructor registers the angles step. turn can also register a post-angles step that rotates
 * the pose stack by the degrees a Turn callback returns. The ofT, ofTicks and ofAge adapters let a
 * pose take only the arguments it uses.
 */
package com.garrezo.akumalib.api.animations;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class PoseAnimation extends xyz.pixelatedw.mineminenomi.api.animations.Animation<LivingEntity, HumanoidModel<LivingEntity>> {

	private boolean armsEmpty;

	public PoseAnimation(AnimationId<? extends PoseAnimation> id, PoseAnimation.Pose pose, boolean skipHandPerson) {
		super(id);
		this.setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> {
			// When skipHandPerson is set, frames where ageInTicks is exactly 0, as isHand reports,
			// are skipped entirely.
			if (!skipHandPerson || !isHand(ageInTicks)) {
				float time = this.ticks();
				pose.pose(entity, model, completion(time), time, ageInTicks);
				// armsEmpty is read on every frame, so calling armsEmpty() after construction
				// still takes effect.
				if (armsEmpty) {
					model.f_102816_ = HumanoidModel.ArmPose.EMPTY;
					model.f_102815_ = HumanoidModel.ArmPose.EMPTY;
				}
			}
		});
	}
	public PoseAnimation(AnimationId<? extends PoseAnimation> id, Map<String, PoseAnimation.Pose> poses, String pose) {
		// A missing name throws NullPointerException with the message "no pose named" followed by
		// the name, and this form always sets skipHandPerson to true.
		this(id, Objects.requireNonNull(poses.get(pose), () -> "no pose named " + pose), true);
	}

	public PoseAnimation armsEmpty() {
		armsEmpty = true;
		return this;
	}

	public PoseAnimation turn(PoseAnimation.Turn turn) {
		this.setAnimationPostAngles((entity, model, stack, buffer, packedLight, partialTicks, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> {
			float time = this.ticks();
			stack.m_252781_(Axis.f_252436_.m_252977_(turn.degrees(completion(time), time)));
		});
		return this;
	}

	public static boolean isHand(float ageInTicks) {
		return ageInTicks == 0;
	}

	private float ticks() {
		return getTime() + Minecraft.m_91087_().m_91296_();
	}

	private float completion(float time) {
		// The result is capped at 1 but has no lower bound. With an initial duration of 20, time
		// 10 gives 0.5 and time 30 gives 1.
		return Math.min(1, time / getAnimationInitialDuration());
	}

	@FunctionalInterface
	public interface Pose {
		void pose(LivingEntity entity, HumanoidModel<?> model, float completion, float time, float ageInTicks);
		static PoseAnimation.Pose ofT(ByT pose) {
			return (entity, model, completion, time, ageInTicks) -> pose.pose(model, completion);
		}
		static PoseAnimation.Pose ofTicks(WithTicks pose) {
			return (entity, model, completion, time, ageInTicks) -> pose.pose(model, completion, time);
		}
		static PoseAnimation.Pose ofAge(WithAge pose) {
			return (entity, model, completion, time, ageInTicks) -> pose.pose(model, completion, ageInTicks);
		}
	}

	@FunctionalInterface
	public interface ByT {
		void pose(HumanoidModel<?> model, float completion);
	}

	@FunctionalInterface
	public interface WithTicks {
		void pose(HumanoidModel<?> model, float completion, float time);
	}

	@FunctionalInterface
	public interface WithAge {
		void pose(HumanoidModel<?> model, float completion, float ageInTicks);
	}

	@FunctionalInterface
	public interface Turn {
		float degrees(float completion, float time);
	}
}
