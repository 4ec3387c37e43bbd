/*
 * Replaces the local player's first-person hand with keyframed arm poses while a gesture plays.
 * Each client tick reads the player's active animation once and hands it to every registered
 * instance, which may start a mapped gesture or end one an animation started. On each hand render
 * the instances are asked in registration order, and the first that draws cancels the event for
 * the rest and for vanilla. Drawing samples each arm's keyframe track, places the model's arm
 * through a fixed first-person pivot, and can first draw fainter afterimage copies of the same
 * arms slightly back in time.
 */
package com.garrezo.akumalib.client.firstperson;

import com.garrezo.akumalib.client.SkinSwaps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;
import xyz.pixelatedw.mineminenomi.data.entity.animation.AnimationCapability;

/**
 * Arm-only first-person gestures: draws the player's own arms in keyframed poses in place of the
 * vanilla hand, from one HIGH-priority client {@code RenderHandEvent} shared by all registered
 * instances.
 *
 * <p>A gesture is started either manually ({@link #play}/{@link #hold}) or by the player's active
 * animation, through the animation-to-gesture map given to the constructor. Gestures started by an
 * animation may end when that animation ends ({@link #endsWithAnimation}).
 *
 * @param <G> the gesture type.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArmGestures<G extends ArmGesture> {

    /** Which arm is drawn and how. */
    public record Arm(AbstractClientPlayer player, HumanoidArm side, boolean mainHand,
            ModelPart part, ModelPart sleeve, float[] keys, float time, boolean mirror,
            PoseStack stack, MultiBufferSource buffers, int light) {
    }

    /** What {@link #drawMore} may draw. */
    public record View(AbstractClientPlayer player, PlayerRenderer renderer, float time,
            float partialTick, boolean mirror, PoseStack stack, MultiBufferSource buffers, int light) {
    }

    /** All registered instances, tried in registration order. */
    private static final List<ArmGestures<?>> ALL = new CopyOnWriteArrayList<>();

    /**
     * Looked up by animation id in gestureFor; kept by reference, so later changes to the given
     * map change which animations start gestures.
     */
    private final Map<AnimationId<?>, G> starts;
    /**
     * Together with started and holding, set by start and cleared by stop; render reads all three
     * every frame.
     */
    private @Nullable G playing;
    /**
     * The player's tickCount when the gesture began; a float so render can shift it by fractional
     * amounts when time() remaps the clock.
     */
    private float started;
    private boolean holding;
    /** The animation a {@link #starts mapping} started, or {@code null} for a manual play. */
    private @Nullable AnimationId<?> startedBy;
    /** The last watched active animation and its clock, to detect new or restarted animations. */
    private @Nullable AnimationId<?> lastAnimation;
    /**
     * Compared with the next tick's clock: a smaller value means the same animation restarted.
     */
    private long lastAnimationTime;

    /** Afterimage trail: the arms are also drawn this many ticks back, at these alphas. */
    private static final float[] AFTER_STEPS = {0.7f, 1.4f};
    /**
     * Index-aligned with AFTER_STEPS: the copy 0.7 ticks back draws at alpha 0.34, the one 1.4
     * ticks back at 0.2.
     */
    private static final float[] AFTER_ALPHA = {0.34f, 0.2f};

    /** @param starts the animation-to-gesture bindings; may be empty. */
    public ArmGestures(Map<AnimationId<?>, G> starts) {
        this.starts = starts;
    }

    /** Register each instance at mod setup. */
    public static void register(ArmGestures<?>... all) {
        // Order of registration is the order render tries the instances, so an earlier instance
        // wins when several have a gesture playing.
        ALL.addAll(List.of(all));
    }

    // --- the small public API ---

    /** Play a gesture; a held gesture keeps its last key until {@link #stop}. */
    public void play(G gesture) {
        // The gesture's own held flag decides whether it freezes at its last key or ends.
        start(gesture, gesture.held());
    }

    /** Play a gesture and keep its last key until {@link #stop}. */
    public void hold(G gesture) {
        start(gesture, true);
    }

    /** Clear the playing gesture immediately. */
    public void stop() {
        // Clearing startedBy as well means a later animation end cannot act on a gesture that is
        // no longer playing.
        playing = null;
        holding = false;
        startedBy = null;
    }

    /** The gesture currently playing, or {@code null}. */
    public @Nullable G playing() {
        return playing;
    }

    /** Whether a gesture is playing and held. */
    public boolean holding() {
        return playing != null && holding;
    }

    /**
     * Without a local player nothing changes, so a play requested before joining a world is
     * dropped.
     */
    private void start(G gesture, boolean hold) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) {
            return;
        }
        playing = gesture;
        // Render measures elapsed time from here against the same tickCount plus partial tick.
        started = p.f_19797_;
        holding = hold;
        // A manual start is not tied to any animation; watch sets startedBy right after when the
        // start came from a mapping.
        startedBy = null;
    }

    // --- the per-mod seams for drawing the player's own arms ---

    /** Extra drawing for one arm after its part and sleeve are rendered, e.g. overlays.
     *  {@code keys} is the keyframe sample for {@code side}. */
    protected void dress(Arm arm) {
    }

    /** Optional extra drawing after both arms. Empty by default. */
    protected void drawMore(G gesture, View view) {
    }

    // --- active-animation trigger ---

    /** The gesture mapped to the animation's id, or {@code null} when unmapped. */
    protected @Nullable G gestureFor(Animation<?, ?> animation) {
        // Returns null for an unmapped id, which watch treats as an unmapped move.
        return starts.get(animation.getId());
    }

    /** Whether a gesture started by an animation stops when that animation ends. Default: held and
     *  looping gestures do; others end at their own {@link ArmGesture#ticks}. */
    protected boolean endsWithAnimation(G gesture) {
        // A one-shot gesture is left to end by its own span even if the animation stops first.
        return gesture.held() || gesture.loops();
    }

    // --- draw-time seams (defaults suit most mods) ---

    /** The time to sample at. Returning another value shifts the start time so later frames follow
     *  it; a negative time ends the gesture. */
    protected float time(AbstractClientPlayer player, G gesture, float ticks) {
        // Identity by default, so the gesture runs on the plain elapsed ticks.
        return ticks;
    }

    /** The keyframe sample for one arm at time {@code t}. Default samples the arm's own track. */
    protected float[] pose(G gesture, boolean right, float t) {
        return sample(right ? gesture.right() : gesture.left(), t);
    }

    /** The player model to pose and draw the arms from. */
    @SuppressWarnings("unchecked")
    protected PlayerModel<AbstractClientPlayer> model(AbstractClientPlayer player, PlayerRenderer renderer) {
        // Unchecked cast of the renderer's model to the player-typed model.
        return (PlayerModel<AbstractClientPlayer>) renderer.m_7200_();
    }

    /** The player's skin. Default: the active skin-swap texture ({@link SkinSwaps#of}), else the
     *  player's own skin. */
    protected ResourceLocation skin(AbstractClientPlayer player) {
        ResourceLocation swap = SkinSwaps.of(player);
        // Falls back to the player's own skin texture when SkinSwaps returns null.
        return swap != null ? swap : player.m_108560_();
    }

    /** The arm length to draw at, as a Y scale applied to the arm part. */
    protected float armLength(AbstractClientPlayer player) {
        return 1.0f;
    }

    /** RGB tint for the afterimage trail, or {@code null} for no trail. */
    protected @Nullable float[] afterimages(AbstractClientPlayer player, G gesture) {
        return null;
    }

    // --- engine ---

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The active animation is computed once per tick and shared by all instances; it is null
        // when there is no player, no animation data, or the animation is not playing.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        Animation<?, ?> playing = player != null
                ? AnimationCapability.get(player).map(data -> data.getAnimation()).orElse(null) : null;
        Animation<?, ?> active = playing != null && playing.isPlaying() ? playing : null;
        for (ArmGestures<?> instance : ALL) {
            instance.watch(player, active);
        }
    }

    /**
     * Runs at high priority so a gesture can cancel the hand before normal-priority listeners see
     * the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderHand(RenderHandEvent event) {
        for (ArmGestures<?> instance : ALL) {
            // Stops at the first instance that drew, so later instances never draw over it in the
            // same frame.
            if (instance.render(event)) {
                return;
            }
        }
    }

    /** Starts the mapped gesture when a new animation begins or its clock goes back, and ends an
     *  animation-bound gesture when an unmapped animation starts or the animation stops. */
    private void watch(@Nullable LocalPlayer player, @Nullable Animation<?, ?> animation) {
        // Forgetting the last animation makes the same animation count as new once a player exists
        // again; the playing gesture itself is kept.
        if (player == null) {
            lastAnimation = null;
            return;
        }
        if (animation != null) {
            // A different id, or the same id whose clock went back (for example from 12 to 0),
            // counts as a fresh start and may restart the mapped gesture.
            if (animation.getId() != lastAnimation || animation.getTime() < lastAnimationTime) {
                G gesture = gestureFor(animation);
                if (gesture != null) {
                    start(gesture, gesture.held());
                    startedBy = animation.getId();
                } else {
                    animationEnded(); // an unmapped move: a prior gesture must not ride through it
                }
            }
            // Recorded for every active animation, mapped or not, so the next tick can detect a
            // change or restart.
            lastAnimation = animation.getId();
            lastAnimationTime = animation.getTime();
        } else {
            // Only the transition from some animation to none ends a gesture; ticks with no
            // animation before or after do nothing.
            if (lastAnimation != null) {
                animationEnded();
            }
            lastAnimation = null;
        }
    }

    private void animationEnded() {
        // Only gestures started by an animation and allowed by endsWithAnimation are stopped;
        // manual plays survive.
        if (playing != null && startedBy != null && endsWithAnimation(playing)) {
            stop();
        }
    }

    /** @return {@code true} when handled; when {@code false} the next instance may handle the event,
     *  or vanilla draws the hand. */
    private boolean render(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        G gesture = playing;

        if (gesture == null || player == null) {
            return false;
        }

        // Elapsed ticks with the frame's partial tick, e.g. started at 100, tickCount 105 and
        // partial 0.5 give 5.5.
        float ticks = player.f_19797_ + event.getPartialTick() - started;
        // A held gesture freezes at the end of its span.
        if (holding && ticks > gesture.ticks()) {
            ticks = gesture.ticks();
        }
        // When the hook returns another value, started moves by the difference so the next frame
        // continues from that value: ticks 5 remapped to 3 moves started forward by 2.
        float time = time(player, gesture, ticks);
        if (time != ticks) {
            started += ticks - time;
            ticks = time;
        }

        // A negative time from the hook, or a start still in the future, ends the gesture and
        // leaves the hand to vanilla.
        if (ticks < 0f) {
            stop();
            return false;
        }

        // A held gesture, clamped above to exactly its span, only ends here if time() returns past
        // the span.
        if (ticks > gesture.ticks() && !gesture.loops()) {
            stop();
            return false; // ended this frame — vanilla draws the hand this frame
        }
        if (!player.m_6084_()) {
            stop();
            return false;
        }

        // Looping gestures wrap their clock, e.g. ticks 25 over a span of 10 samples at 5.
        if (gesture.loops()) {
            ticks %= gesture.ticks();
        }

        // Returning false before cancelling lets the next instance or vanilla handle the event.
        if (player.m_20145_()) {
            return false; // an invisible actor has no hands to draw
        }
        if (!(mc.m_91290_().m_114382_(player) instanceof PlayerRenderer renderer)) {
            return false;
        }

        // Cancelled before the hand check so both the main and off-hand passes are suppressed.
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return true; // both arms are drawn in the main hand's pass; the off-hand's pass is cancelled
        }

        // A left main arm mirrors the poses, since the tracks are written for a right main arm.
        boolean mainLeft = player.m_5737_() == HumanoidArm.LEFT;
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        int light = event.getPackedLight();

        // When non-null, the first three entries are read as red, green and blue by drawArm.
        float[] hues = afterimages(player, gesture);
        // Draw the trail first (furthest back), then the current arms on top.
        int lastStep = hues != null ? AFTER_STEPS.length - 1 : -1;
        for (int step = lastStep; step >= -1; step--) {
            float t = step < 0 ? ticks : ticks - AFTER_STEPS[step];
            if (t < 0f) {
                continue; // the gesture just began — nothing further back to show
            }
            // The current frame is opaque and draws through the opaque path in drawArm.
            float alpha = step < 0 ? 1f : AFTER_ALPHA[step];
            // The right track always drives the main arm and the left track the off arm, whichever
            // side the main arm is on.
            if (gesture.right() != null) {
                drawArm(renderer, player, poseStack, buffer, light,
                        mainLeft ? HumanoidArm.LEFT : HumanoidArm.RIGHT, true,
                        pose(gesture, true, t), t, mainLeft, hues, alpha);
            }
            if (gesture.left() != null) {
                drawArm(renderer, player, poseStack, buffer, light,
                        mainLeft ? HumanoidArm.RIGHT : HumanoidArm.LEFT, false,
                        pose(gesture, false, t), t, mainLeft, hues, alpha);
            }
        }
        // Called once per frame after the trail and both arms, with the looped or clamped ticks.
        drawMore(gesture, new View(player, renderer, ticks, event.getPartialTick(), mainLeft,
                poseStack, buffer, light));

        return true;
    }

    /** One arm: the empty-arm pivot, then the keyframe pose on the arm part. A trail step
     *  ({@code alpha < 1}) draws the same geometry translucent, tinted by {@code hues}. */
    private void drawArm(PlayerRenderer renderer, AbstractClientPlayer player, PoseStack poseStack,
            MultiBufferSource buffer, int light, HumanoidArm arm, boolean right, float[] pose, float t,
            boolean mirror, @Nullable float[] hues, float alpha) {
        // Mirroring negates the x offset and the y/z rotations, as noted in the comments below.
        float sign = mirror ? -1f : 1f;
        PlayerModel<AbstractClientPlayer> model = model(player, renderer);
        // Every transform below stays within this push so the event's pose stack is unchanged
        // after the arm.
        poseStack.m_85836_();

        // Key 0 is the sample time, so offsets come from indices 4 to 6 and are applied before the
        // pivot.
        poseStack.m_252880_(pose[4] * sign, pose[5], pose[6]); // offset (keys 4-6)
        // Zero swing and attack height give the fixed rest placement of an empty hand.
        emptyArm(poseStack, arm, 0f, 0f);

        // Neutral fields are set before setupAnim, and the keyframe rotations are written after
        // it, since setupAnim would otherwise overwrite them.
        model.f_102608_ = 0f;
        model.f_102817_ = false;
        model.f_102818_ = 0f;
        model.m_6973_(player, 0f, 0f, 0f, 0f, 0f);

        ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
        ModelPart sleeve = arm == HumanoidArm.RIGHT ? model.f_103375_ : model.f_103374_;

        // Rotations (keys 1-3); the y/z rotations and x offset mirror for a left main hand.
        part.f_104203_ = pose[1];
        part.f_104204_ = pose[2] * sign;
        part.f_104205_ = pose[3] * sign;

        // Scale the arm's length along its own Y; the sleeve follows.
        float lengthScale = armLength(player);
        part.f_233554_ = lengthScale;

        // The sleeve takes the part's final rotation and scale so both layers line up.
        sleeve.m_104315_(part);

        ResourceLocation skin = skin(player);
        // Only the opaque current-frame draw uses a cutout layer for the arm and calls dress;
        // trail copies skip dressing.
        if (alpha >= 1f) {
            part.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(skin)), light, OverlayTexture.f_118083_);
            sleeve.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110473_(skin)), light, OverlayTexture.f_118083_);

            dress(new Arm(player, arm, right, part, sleeve, pose, t, mirror, poseStack, buffer, light));
        } else {
            // Trail step: the tint is washed toward white and drawn at the step's alpha.
            float tint = 0.6f;
            float r = Mth.m_14179_(tint, 1f, hues[0]);
            float g = Mth.m_14179_(tint, 1f, hues[1]);
            float b = Mth.m_14179_(tint, 1f, hues[2]);
            part.m_104306_(poseStack, buffer.m_6299_(RenderType.m_110473_(skin)), light,
                    OverlayTexture.f_118083_, r, g, b, alpha);
            sleeve.m_104306_(poseStack, buffer.m_6299_(RenderType.m_110473_(skin)), light,
                    OverlayTexture.f_118083_, r, g, b, alpha);
        }

        // The model parts are shared with other player rendering, so a changed scale is put back
        // before leaving.
        if (lengthScale != 1f) {
            part.f_233554_ = 1f;
            sleeve.f_233554_ = 1f; // restore the shared parts for the next draw
        }

        poseStack.m_85849_();
    }

    // --- the shared math (public: a mod's dressing and body draws reuse the same pose path) ---

    /**
     * First-person pivot for an empty arm on the given side.
     */
    public static void emptyArm(PoseStack poseStack, HumanoidArm arm, float swingProgress, float attackHeight) {
        // side is 1 for the right arm and -1 for the left, mirroring every x offset and every y/z
        // rotation below.
        float side = arm == HumanoidArm.RIGHT ? 1f : -1f;
        float sqrt = Mth.m_14116_(swingProgress);
        // With zero swing all sine terms vanish, leaving (side * 0.64000005, -0.6 - 0.6 *
        // attackHeight, -0.71999997).
        poseStack.m_252880_(
                side * (-0.3f * Mth.m_14031_(sqrt * (float) Math.PI) + 0.64000005f),
                0.4f * Mth.m_14031_(sqrt * (float) Math.PI * 2f) - 0.6f + attackHeight * -0.6f,
                -0.4f * Mth.m_14031_(swingProgress * (float) Math.PI) - 0.71999997f);
        // Each call multiplies the current matrix, so the order of these rotations and
        // translations fixes the final pivot.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 45f));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * Mth.m_14031_(sqrt * (float) Math.PI) * 70f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * Mth.m_14031_(swingProgress * swingProgress * (float) Math.PI) * -20f));
        poseStack.m_252880_(side * -1f, 3.6f, 3.5f);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * 120f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(200f));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * -135f));
        poseStack.m_252880_(side * 5.6f, 0f, 0f);
    }

    /** Samples keyframes (key 0 is the time) with a smoothstep ease between neighbouring keys. */
    public static float[] sample(float[][] keys, float ticks) {
        // Keys must be non-empty and sorted by their time in index 0; the stored first key array
        // itself is returned before the first time, so writing to the result would change the
        // track.
        if (ticks <= keys[0][0]) {
            return keys[0];
        }
        for (int i = 1; i < keys.length; i++) {
            float[] a = keys[i - 1];
            float[] b = keys[i];
            if (ticks <= b[0]) {
                // The gap is floored at 1e-6 so two keys with equal times do not divide by zero;
                // e.g. keys at 0 and 10 with ticks 5 give progress 0.5.
                float progress = smooth((ticks - a[0]) / Math.max(b[0] - a[0], 1e-6f));
                float[] out = new float[a.length];
                for (int value = 0; value < a.length; value++) {
                    // Every entry is interpolated, the time in index 0 included, so the output has
                    // the same layout as the keys.
                    out[value] = Mth.m_14179_(progress, a[value], b[value]);
                }
                return out;
            }
        }
        // Past the last key the final key array itself is returned, holding its pose.
        return keys[keys.length - 1];
    }

    /**
     * Smoothstep on a progress clamped to 0..1, e.g. 0.25 gives 0.0625 * 2.5 = 0.15625, easing in
     * and out at the ends.
     */
    public static float smooth(float progress) {
        float x = Mth.m_14036_(progress, 0f, 1f);
        return x * x * (3f - 2f * x);
    }

}
