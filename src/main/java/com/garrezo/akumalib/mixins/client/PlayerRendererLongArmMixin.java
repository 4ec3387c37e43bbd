package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.races.AkumaBody;
import com.garrezo.akumalib.client.race.LongBodies;
import com.garrezo.akumalib.client.race.LongLimbs;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the first-person hand with the long-limbed model of the player's body shape, held
 * straight, for the length of the hand render only.
 */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererLongArmMixin extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * The player's own model, held while the long one is in its place.
     */
    @Unique
    private PlayerModel<AbstractClientPlayer> akumalib$handModel;

    /**
     * How many hand renders are nested inside the one that swapped the model in; their
     * returns leave the long model in place.
     */
    @Unique
    private int akumalib$handDepth;

    private PlayerRendererLongArmMixin(EntityRendererProvider.Context context, PlayerModel<AbstractClientPlayer> model, float shadow) {
        super(context, model, shadow);
    }

    /**
     * Both hands share one pair of hooks; the model swap and the pushed pose must both be undone
     * by ownArm.
     */
    @Inject(method = {"renderRightHand", "renderLeftHand"}, at = @At("HEAD"))
    private void akumalib$longArm(PoseStack stack, MultiBufferSource buffers, int light, AbstractClientPlayer player, CallbackInfo callback) {
        // A non-null saved model means a swap is already in place, so this call only counts depth
        // and pushes nothing.
        if (akumalib$handModel != null) {
            // A nested hand render while the long model is already in.
            akumalib$handDepth++;
            return;
        }
        // With no long body shape, or a model lent that is not a long player model, nothing is
        // swapped and ownArm returns early.
        final AkumaBody.Shape shape = LongBodies.current(player);
        if (shape != null && LongBodies.lend((HumanoidModel<?>) this.f_115290_, shape) instanceof LongLimbs.LongModel body
                && body instanceof PlayerModel<?> long_) {
            // Saved before anything else changes, since ownArm treats a non-null saved model as
            // proof that a pose was pushed.
            akumalib$handModel = this.f_115290_;
            body.limbs().straight = true;
            // Pushed so the lift below is popped in ownArm and does not leak into later drawing.
            stack.m_85836_();
            // Lift the hand by how much longer than twelve pixels the arm is.
            stack.m_252880_(0.0f, -(shape.arm() - 12.0f) / 16.0f, 0.0f);
            // Example: a 16-pixel arm gives a translation of -(16 - 12) / 16 = -0.25 on y; a
            // 12-pixel arm gives 0.
            this.f_115290_ = (PlayerModel<AbstractClientPlayer>) long_;
        }
    }

    /**
     * Undoes longArm in reverse: straight flag off, model back, pose popped.
     */
    @Inject(method = {"renderRightHand", "renderLeftHand"}, at = @At("RETURN"))
    private void akumalib$ownArm(PoseStack stack, MultiBufferSource buffers, int light, AbstractClientPlayer player, CallbackInfo callback) {
        if (akumalib$handModel == null) {
            return;
        }
        // Returns of nested hand renders only count down; the outermost one restores.
        if (akumalib$handDepth > 0) {
            akumalib$handDepth--;
            return;
        }
        ((LongLimbs.LongModel) this.f_115290_).limbs().straight = false;
        // Restored and cleared together so the next hand render swaps afresh.
        this.f_115290_ = akumalib$handModel;
        akumalib$handModel = null;
        // Matches the push in longArm; there is exactly one push per swap.
        stack.m_85849_();
    }
}
