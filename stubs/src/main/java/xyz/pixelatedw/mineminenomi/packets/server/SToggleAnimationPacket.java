// Stand-in for the base mod's SToggleAnimationPacket: tells clients to start or stop an animation on an entity.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.Entity;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

public class SToggleAnimationPacket {
    private final int entityId;
    private final AnimationId<?> animation;
    private final int ticks;
    private final boolean play;

    private SToggleAnimationPacket(int entityId, AnimationId<?> animation, int ticks, boolean play) {
        this.entityId = entityId;
        this.animation = animation;
        this.ticks = ticks;
        this.play = play;
    }

    /** Plays the animation on the entity for the given ticks (the last flag marks it as forced). */
    public static SToggleAnimationPacket playAnimation(Entity entity, AnimationId<?> animation, int ticks, boolean force) {
        return new SToggleAnimationPacket(entity.m_19879_(), animation, ticks, true);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public AnimationId<?> getAnimation() {
        return this.animation;
    }

    public int getTicks() {
        return this.ticks;
    }

    public boolean isPlay() {
        return this.play;
    }
}
