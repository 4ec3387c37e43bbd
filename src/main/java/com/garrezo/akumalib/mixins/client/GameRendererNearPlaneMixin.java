package com.garrezo.akumalib.mixins.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Scales the near clip plane with the camera player's width while he is
 * narrower than {@link #MAN_WIDTH}, so a shrunken player does not look through
 * things right in front of his eye. The plane never drops below a tenth of
 * vanilla's distance, and stays vanilla's for anyone at least that wide.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererNearPlaneMixin {
    /** The width of a normal player's hitbox. */
    private static final float MAN_WIDTH = 0.6F;

    /** The client minecraft instance of {@link GameRenderer}. */
    @Shadow
    @Final
    private Minecraft f_109059_;

    /**
     * Index 2 is the near plane among the four floats of setPerspective: fov, aspect, near, far.
     * Only that argument is changed, so the projection otherwise stays vanilla's.
     */
    @ModifyArg(method = "getProjectionMatrix", index = 2,
            at = @At(value = "INVOKE", target = "Lorg/joml/Matrix4f;setPerspective(FFFF)Lorg/joml/Matrix4f;", remap = false))
    private float akumalib$nearPlane(float vanilla) {
        // Only a player camera entity is scaled; a spectated mob or a missing camera keeps
        // vanilla's plane.
        if (!(this.f_109059_.m_91288_() instanceof Player player)) return vanilla;
        // Widths at or above the normal player's width return vanilla, so a grown player never
        // pushes the plane further out.
        if (player.m_20205_() >= MAN_WIDTH) return vanilla;
        // Shrinks the near distance in proportion to the width, down to a tenth
        return vanilla * Math.max(0.1F, player.m_20205_() / MAN_WIDTH);
    }
}
