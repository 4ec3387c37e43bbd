// Stand-in for the base mod's AnimationComponent: remembers which animation its ability is playing; nothing is drawn.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class AnimationComponent extends AbilityComponent {
    @Nullable
    private AnimationId playing;

    public AnimationComponent(IAbility ability) {
        super(AbilityComponentKey.key("animation"), ability);
    }

    public void start(LivingEntity entity, AnimationId animation) {
        this.playing = animation;
    }

    public void stop(LivingEntity entity) {
        this.playing = null;
    }

    public boolean isPlaying() {
        return this.playing != null;
    }

    @Nullable
    public AnimationId getAnimation() {
        return this.playing;
    }
}
