package com.garrezo.akumalib.client.firstperson;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * First-person drawing of grafted parts and of the player's own arm or leg. All methods share one
 * per-pass flag, so the first limb drawn in a hand pass gets the skin and every later one an aura.
 */
public final class FirstPersonLimbs {

    /** Whether a limb layer has already drawn during the current hand pass.
     *  <p>Reset at the top of every hand pass ({@link HandPassReset}). */
    private static boolean limbDrawnThisHand;

    /**
     * Aura scale factors: 1.17 on width and depth, 1.05 on length, applied to the part's own scale
     * fields and always put back afterwards.
     */
    private static final float AURA_WIDTH = 1.17F;
    private static final float AURA_LENGTH = 1.05F;
    /** Slight downward offset for the enlarged leg aura. */
    private static final float AURA_LEG_DROP = -0.01F;
    /**
     * Subtracted from the part's y position and set as its z rotation to move a leg into the
     * first-person leg spot.
     */
    private static final float LEG_DROP = 0.5F;
    private static final float LEG_TILT = 0.1F;

    private FirstPersonLimbs() {
    }

    /**
     * Resets the pass flag at the start of each first-person hand draw.
     */
    @Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class HandPassReset {

        private HandPassReset() {}

        /**
         * Highest priority so the flag is cleared before any other hand-render listener can draw a
         * limb in this pass.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onRenderHandFirstPersonLimbs(RenderHandEvent event) {
            limbDrawnThisHand = false;
        }
    }

    /**
     * Draws {@code part} at the first-person leg position and, when {@code shown}, the player's own leg:
     * as an enlarged aura if a limb was already drawn this hand pass, otherwise with the player's skin.
     * @return always {@code true}
     */
    public static boolean leg(@Nullable ModelPart part, boolean shown, HumanoidArm arm, PoseStack stack, VertexConsumer consumer, int light,
                              int overlay, float red, float green, float blue, float alpha) {
        // The flag is read before being set, so only the first caller in a pass sees false.
        boolean alreadyDrawn = limbDrawnThisHand;
        limbDrawnThisHand = true;

        // Lowered and tilted into the first-person leg position.
        if (part != null) {
            // The adjustment runs inside render, after the rotation reset there, so the tilt set
            // here is the one that is drawn.
            render(part, () -> {
                part.f_104201_ -= LEG_DROP;
                part.f_104205_ = LEG_TILT;
            }, stack, consumer, light, overlay, red, green, blue, alpha);
        }

        if (shown) {
            if (alreadyDrawn) {
                renderPlayerLegAura(arm, stack, consumer, light, red, green, blue, alpha);
            } else {
                renderPlayerLeg(arm, stack, light);
            }
        }

        // Callers always get true, even when part is null and shown is false.
        return true;
    }

    /**
     * Draws the player's leg on the {@code arm} side at the first-person leg position, with {@code part}
     * copying its pose. If a limb was already drawn this hand pass the leg is drawn as an enlarged aura
     * into {@code consumer}; otherwise it is drawn with the player's skin, including pants when enabled.
     *
     * @return {@code true} when the local player has a player renderer and the leg was drawn
     */
    public static boolean graftedLeg(PoseStack stack, VertexConsumer consumer, int light, int overlay,
                                     float red, float green, float blue, float alpha,
                                     HumanoidArm arm, @Nullable ModelPart part) {
        Minecraft mc = Minecraft.m_91087_();
        AbstractClientPlayer localPlayer = mc.f_91074_;
        // Returns before the flag is touched, so a failed call leaves the next limb still drawing
        // as first.
        if (localPlayer == null) {
            return false;
        }
        if (!(mc.m_91290_().m_114382_(localPlayer) instanceof PlayerRenderer playerRenderer)) {
            return false;
        }

        // Set only after both early returns, unlike leg and keptArm, which set it unconditionally.
        boolean alreadyDrawn = limbDrawnThisHand;
        limbDrawnThisHand = true;

        boolean right = arm == HumanoidArm.RIGHT;
        PlayerModel<AbstractClientPlayer> model = playerRenderer.m_7200_();
        ModelPart leg = right ? model.f_102813_ : model.f_102814_;
        ModelPart legOverlay = right ? model.f_103377_ : model.f_103376_;

        // Poses are saved before the reset below and restored at the end, so the shared player
        // model keeps whatever pose it had for third-person rendering.
        PartPose legPose = leg.m_171308_();
        PartPose legOverlayPose = legOverlay.m_171308_();
        // Starts from the initial pose so LEG_DROP is applied once, not added to a pose already
        // lowered.
        leg.m_233569_();
        leg.f_104201_ -= LEG_DROP;
        leg.f_104205_ = LEG_TILT;
        // Pants follow the leg they clothe.
        legOverlay.m_104315_(leg);

        if (part != null) {
            // Draw the part in the leg's pose, then restore its own.
            PartPose graftedPose = part.m_171308_();
            // The part copies the leg's adjusted pose for this draw only; its own pose is put back
            // straight after.
            part.m_104315_(leg);
            part.m_104306_(stack, consumer, light, overlay, red, green, blue, alpha);
            part.m_171322_(graftedPose);
        }

        if (alreadyDrawn) {
            // Enlarged leg as an aura, scale restored afterwards.
            float scaleX = leg.f_233553_;
            float scaleY = leg.f_233554_;
            float scaleZ = leg.f_233555_;
            leg.f_233553_ = AURA_WIDTH;
            leg.f_233554_ = AURA_LENGTH;
            leg.f_233555_ = AURA_WIDTH;
            // The aura drop is pushed onto the pose stack and popped, so callers see the stack
            // unchanged.
            stack.m_85836_();
            stack.m_252880_(0.0f, AURA_LEG_DROP, 0.0f);
            leg.m_104306_(stack, consumer, light, overlay, red, green, blue, alpha);
            stack.m_85849_();
            leg.f_233553_ = scaleX;
            leg.f_233554_ = scaleY;
            leg.f_233555_ = scaleZ;
        } else {
            // The skin path ignores consumer and the tint arguments and draws untinted from the
            // player's own skin texture.
            VertexConsumer skinConsumer = mc.m_91269_().m_110104_().m_6299_(RenderType.m_110458_(localPlayer.m_108560_()));
            leg.m_104301_(stack, skinConsumer, light, overlay);
            // Pants are drawn only when the player has that layer enabled in their skin settings.
            if (localPlayer.m_36170_(right ? PlayerModelPart.RIGHT_PANTS_LEG : PlayerModelPart.LEFT_PANTS_LEG)) {
                legOverlay.m_104301_(stack, skinConsumer, light, overlay);
            }
        }

        leg.m_171322_(legPose);
        legOverlay.m_171322_(legOverlayPose);
        return true;
    }

    /**
     * Draws {@code part} in the pose of the player's {@code arm}, running {@code adjustPose} before the draw,
     * and then the player's own arm: as an enlarged aura if a limb was already drawn this hand pass, or
     * with the player's skin when an ability overlay is shown.
     *
     * @return whether the player's arm was drawn
     */
    public static boolean keptArm(@Nullable ModelPart part, @Nullable Runnable adjustPose, HumanoidArm arm,
                                  PoseStack stack, VertexConsumer consumer, int light, int overlay,
                                  float red, float green, float blue, float alpha) {
        // Set unconditionally, even when part is null and nothing of the graft draws.
        boolean alreadyDrawn = limbDrawnThisHand;
        limbDrawnThisHand = true;

        boolean rendered = false;

        if (part != null) {
            // Fetched outside the lambda; vanillaArm also resets the model's pose, which the part
            // then copies.
            ModelPart vanilla = vanillaArm(arm);
            render(part, () -> {
                // Copying runs after render has cleared the part's rotation; adjustPose runs after the
                // copy so it can override the copied pose.
                if (vanilla != null) part.m_104315_(vanilla);
                if (adjustPose != null) adjustPose.run();
            }, stack, consumer, light, overlay, red, green, blue, alpha);
        }

        // The plain skin arm is only drawn while an ability overlay is shown.
        if (alreadyDrawn) {
            // Later limbs in the pass get the enlarged arm tinted with the caller's colour into
            // the caller's consumer.
            renderPlayerArm(arm, stack, consumer, light, red, green, blue, alpha, true);
            rendered = true;
        } else if (Minecraft.m_91087_().f_91074_ != null && auraShown(Minecraft.m_91087_().f_91074_)) {
            // First limb: only drawn while some overlay is shown, using the skin texture with
            // white full-alpha colour, so the caller's tint is ignored here.
            renderPlayerArm(arm, stack, Minecraft.m_91087_().m_91269_().m_110104_()
                            .m_6299_(RenderType.m_110458_(Minecraft.m_91087_().f_91074_.m_108560_())),
                    light, 1f, 1f, 1f, 1f, false);
            rendered = true;
        }
        // False when this is the first limb and no overlay is shown; the player's arm is then left
        // undrawn here.
        return rendered;
    }

    /** {@code true} when the player has an ability overlay currently shown on any part. */
    private static boolean auraShown(AbstractClientPlayer player) {
        // values() asks for an overlay on every part, so any shown overlay counts; no capability
        // counts as none.
        return AbilityCapability.get(player).map(cap -> cap.getEquippedAbilities().stream()
                .filter(Objects::nonNull)
                .anyMatch(a -> a.getComponent(ModAbilityComponents.SKIN_OVERLAY.get())
                        .flatMap(h -> h.getShownOverlay(AbilityOverlay.OverlayPart.values())).isPresent())).orElse(false);
    }

    /**
     * Renders the player's own {@code arm} into {@code consumer}: enlarged and tinted as an aura when
     * {@code enlarge} is set, otherwise together with its sleeve.
     */
    private static void renderPlayerArm(HumanoidArm arm, PoseStack stack, VertexConsumer consumer, int light,
                                        float red, float green, float blue, float alpha, boolean enlarge) {
        ModelPart arm2 = vanillaArm(arm);
        // Nothing is drawn when there is no local player or player renderer.
        if (arm2 == null) return;

        AbstractClientPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        boolean right = arm == HumanoidArm.RIGHT;
        // The cast is unchecked here; vanillaArm returning non-null already proved the renderer is
        // a PlayerRenderer.
        PlayerModel<AbstractClientPlayer> model = ((PlayerRenderer) Minecraft.m_91087_().m_91290_().m_114382_(localPlayer)).m_7200_();
        ModelPart sleeve = right ? model.f_103375_ : model.f_103374_;

        sleeve.f_104203_ = 0f;
        // Visibility is forced for the draw and restored after, so hidden parts stay hidden for
        // other renderers.
        boolean armVisible = arm2.f_104207_, sleeveVisible = sleeve.f_104207_;
        arm2.f_104207_ = true;
        // The sleeve shows only if the player's skin settings enable it; in enlarge mode the
        // sleeve is never drawn anyway.
        sleeve.f_104207_ = localPlayer.m_36170_(right ? PlayerModelPart.RIGHT_SLEEVE : PlayerModelPart.LEFT_SLEEVE);

        if (enlarge) {
            float scaleX = arm2.f_233553_, scaleY = arm2.f_233554_, scaleZ = arm2.f_233555_;
            arm2.f_233553_ = AURA_WIDTH;
            arm2.f_233554_ = AURA_LENGTH;
            arm2.f_233555_ = AURA_WIDTH;
            arm2.m_104306_(stack, consumer, light, OverlayTexture.f_118083_, red, green, blue, alpha);
            arm2.f_233553_ = scaleX;
            arm2.f_233554_ = scaleY;
            arm2.f_233555_ = scaleZ;
        } else {
            // Skin path draws arm and sleeve together through the same consumer.
            arm2.m_104301_(stack, consumer, light, OverlayTexture.f_118083_);
            sleeve.m_104301_(stack, consumer, light, OverlayTexture.f_118083_);
        }
        arm2.f_104207_ = armVisible;
        sleeve.f_104207_ = sleeveVisible;
    }

    /** The local player's model arm on the {@code arm} side, set up in a neutral pose, or null if unavailable. */
    @Nullable
    private static ModelPart vanillaArm(HumanoidArm arm) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer localPlayer = mc.f_91074_;
        if (localPlayer == null) return null;
        if (!(mc.m_91290_().m_114382_(localPlayer) instanceof PlayerRenderer playerRenderer)) return null;
        PlayerModel<AbstractClientPlayer> model = playerRenderer.m_7200_();
        // These fields are cleared before the setup call so the arm comes out in a neutral pose
        // regardless of the player's current state; the shared model is left in that pose.
        model.f_102608_ = 0.0F;
        model.f_102817_ = false;
        model.f_102818_ = 0.0F;
        model.m_6973_(localPlayer, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        ModelPart vanillaArm = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
        // Cleared again after setup so the returned arm has no x rotation.
        vanillaArm.f_104203_ = 0f;
        return vanillaArm;
    }

    /** Renders the player's leg on the {@code arm} side enlarged and tinted as an aura, at the
     *  first-person leg position. */
    private static void renderPlayerLegAura(HumanoidArm arm, PoseStack stack, VertexConsumer consumer, int light,
                                            float red, float green, float blue, float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer localPlayer = mc.f_91074_;
        if (localPlayer == null) return;
        if (!(mc.m_91290_().m_114382_(localPlayer) instanceof PlayerRenderer playerRenderer)) return;

        ModelPart leg = arm == HumanoidArm.RIGHT ? playerRenderer.m_7200_().f_102813_ : playerRenderer.m_7200_().f_102814_;
        PartPose legPose = leg.m_171308_();
        boolean legVisible = leg.f_104207_;
        float scaleX = leg.f_233553_, scaleY = leg.f_233554_, scaleZ = leg.f_233555_;

        // Pose, visibility and scale are all saved above and restored below, mirroring the aura
        // path in graftedLeg.
        leg.m_233569_(); // back to the initial pose, then lowered and tilted
        leg.f_104201_ -= LEG_DROP;
        leg.f_104205_ = LEG_TILT;
        leg.f_104207_ = true;
        leg.f_233553_ = AURA_WIDTH;
        leg.f_233554_ = AURA_LENGTH;
        leg.f_233555_ = AURA_WIDTH;
        stack.m_85836_();
        stack.m_252880_(0.0f, AURA_LEG_DROP, 0.0f);
        leg.m_104306_(stack, consumer, light, OverlayTexture.f_118083_, red, green, blue, alpha);
        stack.m_85849_();

        leg.m_171322_(legPose);
        leg.f_104207_ = legVisible;
        leg.f_233553_ = scaleX;
        leg.f_233554_ = scaleY;
        leg.f_233555_ = scaleZ;
    }

    /** Draws the local player's leg on the {@code arm} side with its skin, plus pants when enabled. */
    private static void renderPlayerLeg(HumanoidArm arm, PoseStack stack, int light) {
        Minecraft mc = Minecraft.m_91087_();
        AbstractClientPlayer localPlayer = mc.f_91074_;
        if (localPlayer == null) return;
        if (!(mc.m_91290_().m_114382_(localPlayer) instanceof PlayerRenderer playerRenderer)) return;

        PlayerModel<AbstractClientPlayer> model = playerRenderer.m_7200_();
        boolean right = arm == HumanoidArm.RIGHT;
        VertexConsumer consumer = mc.m_91269_().m_110104_()
                .m_6299_(RenderType.m_110458_(localPlayer.m_108560_()));

        // The leg is always forced visible; the pants follow the player's skin setting.
        drawPlayerPart(right ? model.f_102813_ : model.f_102814_, true, stack, consumer, light);
        drawPlayerPart(right ? model.f_103377_ : model.f_103376_,
                localPlayer.m_36170_(right ? PlayerModelPart.RIGHT_PANTS_LEG : PlayerModelPart.LEFT_PANTS_LEG),
                stack, consumer, light);
    }

    /**
     * Draws one part untinted at the first-person leg position, restoring pose and visibility so
     * the shared model is unchanged.
     */
    private static void drawPlayerPart(ModelPart part, boolean visible, PoseStack stack, VertexConsumer consumer, int light) {
        PartPose pose = part.m_171308_();
        boolean wasVisible = part.f_104207_;

        // Initial pose, lowered and tilted into the first-person leg position; pose and visibility restored after.
        part.m_233569_();
        part.f_104201_ -= LEG_DROP;
        part.f_104205_ = LEG_TILT;
        part.f_104207_ = visible;
        part.m_104301_(stack, consumer, light, OverlayTexture.f_118083_);

        part.m_171322_(pose);
        part.f_104207_ = wasVisible;
    }

    /**
     * Resets the children of {@code part} to their initial poses, clears the part's rotation, runs
     * {@code action} and draws the part; the children's poses and scales are restored afterwards.
     */
    public static void render(ModelPart part, @Nullable Runnable action, PoseStack stack, VertexConsumer consumer, int light, int overlay,
                              float red, float green, float blue, float alpha) {
        // Children are snapshotted first: they are reset to initial poses for this draw and must
        // be restored afterwards. The part's own rotation is not restored.
        List<ModelPart> children = part.m_171331_().toList();
        PartPose[] childPoses = new PartPose[children.size()];
        // Three scale values per child, stored flat; child i uses slots 3i, 3i+1, 3i+2, e.g. child
        // 2 uses 6 to 8.
        float[] childScales = new float[children.size() * 3];
        for (int i = 0; i < children.size(); i++) {
            ModelPart child = children.get(i);
            childPoses[i] = child.m_171308_();
            childScales[i * 3] = child.f_233553_;
            childScales[i * 3 + 1] = child.f_233554_;
            childScales[i * 3 + 2] = child.f_233555_;
            child.m_233569_();
        }
        // Rotation is cleared before action so the action's pose changes win and no leftover
        // rotation adds to them.
        part.f_104205_ = 0f;
        part.f_104204_ = 0f;
        part.f_104203_ = 0f;
        if (action != null) {
            action.run();
        }
        part.m_104306_(stack, consumer, light, overlay, red, green, blue, alpha);
        for (int i = 0; i < children.size(); i++) {
            ModelPart child = children.get(i);
            child.m_171322_(childPoses[i]);
            child.f_233553_ = childScales[i * 3];
            child.f_233554_ = childScales[i * 3 + 1];
            child.f_233555_ = childScales[i * 3 + 2];
        }
    }
}
