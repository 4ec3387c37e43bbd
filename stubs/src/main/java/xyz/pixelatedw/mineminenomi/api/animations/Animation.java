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

    private IAnimationSetup<E, M> postAngles;
    private int time;
    private int initialDuration;

    public void setAnimationPostAngles(IAnimationSetup<E, M> postAngles) {
        this.postAngles = postAngles;
    }

    /** Turns the pose stack for this animation's frame, after the angles are set. */
    public void setupPostAngles(E entity, M model, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer,
            int packedLight, float partialTicks, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        if (this.postAngles != null) {
            this.postAngles.setup(entity, model, poseStack, buffer, packedLight, partialTicks, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }

    private boolean playing;

    /** Whether the animation is playing. */
    public boolean isPlaying() {
        return this.playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Ticks the animation has played. */
    public int getTime() {
        return this.time;
    }

    /** Stand-in only: one tick of playback. */
    public void tick() {
        this.time++;
    }

    /** How many ticks the animation's opening part lasts. */
    public int getAnimationInitialDuration() {
        return this.initialDuration;
    }

    public void setAnimationInitialDuration(int ticks) {
        this.initialDuration = ticks;
    }

    /** Poses the model for this animation's frame. */
    public void setAngles(E entity, M model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        if (this.angles != null) {
            this.angles.setAngles(entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }

    /** Poses the entity's model for each animation that is playing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void animationAngles(LivingEntity entity, EntityModel<?> model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        for (Animation animation : ANIMATIONS.values()) {
            if (animation.isPlaying()) {
                animation.setAngles(entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            }
        }
    }

    @FunctionalInterface
    public interface IAnimationSetup<E extends LivingEntity, M extends EntityModel<E>> {
        void setup(E entity, M model, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer,
                int packedLight, float partialTicks, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    }

    @FunctionalInterface
    public interface IAnimationAngles<E extends LivingEntity, M extends EntityModel<E>> {
        void setAngles(E entity, M model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    }
}
