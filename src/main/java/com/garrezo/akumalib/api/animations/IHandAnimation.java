package com.garrezo.akumalib.api.animations;

/**
 * 특정 애니메이션에서 적용 시 플레이어의 손을 렌더링하지 않도록 하는 인터페이스
 */
public interface IHandAnimation {

    /**
     * FP의 손을 비활성화 할 애니메이션에 인터페이스를 구현합니다
     * @return true if you want the animation to disable the hand
     */
    boolean DisableHandOfPlayer();

}
