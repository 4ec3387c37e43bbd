package com.garrezo.akumalib.api.animations;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public final class PoseTracks {
	private PoseTracks() {}

	/**
	 * 에니메이션 키프레임 보조기.
	 * 각 프레임의 시작 시간 배열과 값 배열 사이를 smoothstep 으로 보간한다.
	 * <p>
	 * 값이 하나뿐이거나 time 이 times[0] 이하일 때 첫번째 값을 그대로 반환한다.
	 * time 이 마지막 프레임 이후일 때 마지막 프레임의 값을 그대로 반환한다 (프레임을 넘어서 적용하지 않는다)
	 *
	 * @param time 현재 애니메이션 시간 단위 (보통 completion)
	 * @param times 각 프레임의 시작 시간들
	 * @param values 각 프레임의 값들
	 * @return time 에 해당하는 시간 부분에서의 보간된 값.
	 */
	public static float track(float time, float[] times, float... values) {
        // times must be non-empty and values must have at least as many entries as times.
        if (values.length == 1 || time <= times[0]) {
	        return values[0];
        }
        for (int i = 1; i < times.length; ++i) {
	        if (time < times[i]) {
		        // Fraction within the current segment, from 0 to 1; with times 0 and 10 and time 5
		        // it is 0.5, which smoothstep leaves at 0.5.
		        float completion = (time - times[i - 1]) / (times[i] - times[i - 1]);
		        // smoothstep
		        completion = completion * completion * (3 - 2 * completion);
		        return Mth.m_14179_(completion, values[i - 1], values[i]);
	        }
        }
        return values[values.length - 1];
	}

	/**
	 * 모델을 숙이게 한다.
	 * 머리, 몸통, 팔을 y=12 지점을 중심으로 X축 회전시키고 각 파트의 X축 회전에 rot 을 더한 뒤,
	 * 다리를 포함한 모든 파트의 Y 위치에 yOffset 을 더한다.
	 *
	 * @param model 포즈를 취할 모델.
	 * @param rot 몸통을 숙이는 양 (X축 회전, rad).
	 * @param yOffset 모든 파트의 Y 위치에 적용할 오프셋.
	 */
	public static void lean(HumanoidModel<?> model, float rot, float yOffset) {
		// Computed once since every upper part turns by the same angle.
		float cos = Mth.m_14089_(rot), sin = Mth.m_14031_(rot);
		for (ModelPart part : new ModelPart[] {model.f_102808_, model.f_102810_, model.f_102811_, model.f_102812_}) {
			// 상부 파트의 위치를 y=12 지점을 중심으로 X축 회전시킨다.
			float py = part.f_104201_ - 12, pz = part.f_104202_;
			// Rotation keeps y=12 fixed, so the upper body pivots about the waist while legs stay
			// put.
			part.f_104201_ = 12 + py * cos - pz * sin;
			part.f_104202_ = py * sin + pz * cos;
			part.f_104203_ += rot;
		}
		// Legs are shifted here but not rotated, keeping the whole model moving together
		// vertically.
		for (ModelPart part : new ModelPart[] {model.f_102808_, model.f_102810_, model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_}) {
			part.f_104201_ += yOffset;
		}
	}

	/**
	 * 모델 파트의 크기를 조절한다.
	 *
	 * @param part 크기를 조절할 파트.
	 * @param scale 모든 축의 배율.
	 */
	public static void scale(ModelPart part, float scale) {
		part.f_233553_ = scale;
		part.f_233554_ = scale;
		part.f_233555_ = scale;
	}

	/**
	 * 본체 파트의 포즈를 겉 레이어 파트(모자, 플레이어 모델이면 재킷, 소매, 바지)에 복사한다.
	 *
	 * @param model 복사를 수행할 모델.
	 */
	public static void copyLayers(HumanoidModel<?> model) {
		// Copy runs after the base parts are posed; calling it earlier leaves the outer layers out
		// of step.
		model.f_102809_.m_104315_(model.f_102808_);
		if (model instanceof PlayerModel<?> p) {
			p.f_103378_.m_104315_(p.f_102810_);
			p.f_103375_.m_104315_(p.f_102811_);
			p.f_103374_.m_104315_(p.f_102812_);
			p.f_103377_.m_104315_(p.f_102813_);
			p.f_103376_.m_104315_(p.f_102814_);
		}
	}
}
