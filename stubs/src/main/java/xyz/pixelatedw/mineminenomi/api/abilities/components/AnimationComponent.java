// Stand-in for the base mod's AnimationComponent: remembers which animation its ability is playing; nothing is drawn.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class AnimationComponent extends AbilityComponent {
    @Nullable
    private AnimationId playing;
    /** Ticks left of a timed animation, or 0 when it runs until stopped. */
    private int remaining;

    public AnimationComponent(IAbility ability) {
        super(AbilityComponentKey.key("animation"), ability);
    }

    public void start(LivingEntity entity, AnimationId animation) {
        this.playing = animation;
        this.remaining = 0;
    }

    /** Plays the animation for the given ticks, after which it stops by itself. */
    public void start(LivingEntity entity, AnimationId animation, int ticks) {
        this.playing = animation;
        this.remaining = ticks;
    }

    @Override
    public void tick(LivingEntity entity) {
        super.tick(entity);
        if (this.remaining > 0 && --this.remaining == 0) {
            this.playing = null;
        }
    }

    public boolean isStopped() {
        return this.playing == null;
    }

    public void stop(LivingEntity entity) {
        this.playing = null;
        this.remaining = 0;
    }

    public boolean isPlaying() {
        return this.playing != null;
    }

    @Nullable
    public AnimationId getAnimation() {
        return this.playing;
    }
}
