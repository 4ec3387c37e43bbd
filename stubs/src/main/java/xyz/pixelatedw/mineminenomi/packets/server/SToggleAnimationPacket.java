// Stand-in for the base mod's SToggleAnimationPacket: tells clients to start or stop an animation on an entity.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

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

    /** Stops the animation on the entity. */
    public static SToggleAnimationPacket stopAnimation(Entity entity, AnimationId<?> animation) {
        return new SToggleAnimationPacket(entity.m_19879_(), animation, 0, false);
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

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.m_130085_(this.animation.getId());
        buf.m_130130_(this.ticks);
        buf.writeBoolean(this.play);
    }

    public static SToggleAnimationPacket decode(FriendlyByteBuf buf) {
        return new SToggleAnimationPacket(buf.m_130242_(), new AnimationId<>(buf.m_130281_()), buf.m_130242_(), buf.readBoolean());
    }

    /** Animations are only drawn, and nothing here draws, so the client keeps no state for them. */
    public static void handle(SToggleAnimationPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
