// Stand-in for the base mod's IAnimationData: the animation an entity is playing, if any.
package xyz.pixelatedw.mineminenomi.data.entity.animation;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;

public interface IAnimationData {
    @Nullable
    Animation<?, ?> getAnimation();

    void setAnimation(@Nullable Animation<?, ?> animation);
}
