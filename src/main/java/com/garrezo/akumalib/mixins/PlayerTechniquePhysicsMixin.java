/*
 * Lets TechniquePhysics set a player's noPhysics flag from spectator state ahead of the tick, then
 * skips the matching assignment in Player.tick once. A unique per-player flag links the two steps.
 * The early reset raises the flag, and the wrapped field write in tick reads and clears it.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.TechniquePhysics;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import net.minecraft.world.entity.player.Player;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * THE RESET THAT HAPPENS TOO LATE
 *
 * <p>The player's tick sets {@code noPhysics} from being a spectator. {@link TechniquePhysics}
 * can do that reset earlier; when it has, the next reset in {@code tick} is skipped once.
 */
@Mixin(Player.class)
public abstract class PlayerTechniquePhysicsMixin implements TechniquePhysics.Body {

    /**
     * True from an early reset until the next noPhysics write in tick. It is held per player
     * instance.
     */
    @Unique
    private boolean akumalib$resetEarly;

    @Override
    public void akumalib$resetPhysicsEarly() {
        Player self = (Player) (Object) this;
        // Uses the same rule tick applies: noPhysics equals being a spectator.
        self.f_19794_ = self.m_5833_();
        akumalib$resetEarly = true;
    }

    /**
     * Wraps each PUTFIELD of noPhysics in tick. Because the flag is cleared on the first one, any
     * later write in that tick runs normally.
     */
    @WrapWithCondition(method = "tick",
            at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/player/Player;noPhysics:Z", opcode = Opcodes.PUTFIELD))
    private boolean akumalib$resetUnlessDone(Player self, boolean noPhysics) {
        // The flag is read and then cleared, so only one write is skipped. Two early resets before
        // a tick still skip only one.
        boolean early = akumalib$resetEarly;
        akumalib$resetEarly = false;
        return !early;
    }
}
