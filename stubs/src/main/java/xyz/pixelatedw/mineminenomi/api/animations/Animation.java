// Stand-in for the base mod's client Animation: the pose an animation id gives a model. Each animation made is kept
// by its id, where the base mod's animation playback looks it up; nothing is drawn here.
package xyz.pixelatedw.mineminenomi.api.animations;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public class Animation<E extends LivingEntity, M extends EntityModel<E>> {
    private static final Map<AnimationId<?>, Animation<?, ?>> ANIMATIONS = new HashMap<>();

    private final AnimationId<?> id;
    private IAnimationAngles<E, M> angles;

    public Animation(AnimationId<?> id) {
        this.id = id;
        ANIMATIONS.put(id, this);
    }

    public static Animation<?, ?> get(AnimationId<?> id) {
        return ANIMATIONS.get(id);
    }

    public AnimationId<?> getId() {
        return this.id;
    }

    public void setAnimationAngles(IAnimationAngles<E, M> angles) {
        this.angles = angles;
    }

    /** Poses the model for this animation's frame. */
    public void setAngles(E entity, M model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        if (this.angles != null) {
            this.angles.setAngles(entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }

    @FunctionalInterface
    public interface IAnimationAngles<E extends LivingEntity, M extends EntityModel<E>> {
        void setAngles(E entity, M model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    }
}
