/*
 * Keeps a capped set of client-side lines keyed by UUID and draws each one as a camera-facing
 * ribbon between two anchors. show and close edit the map. The client tick handler ages lines,
 * drops timed-out ones and drops those whose entity anchor stays absent. Logout, a level unload
 * and a missing level clear the map. Each frame after translucent blocks, both anchors are
 * resolved to world positions, a sagging path is built, and quads are written into one buffer of
 * the LINE render type.
 */
package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.api.common.LineAnchor;
import com.garrezo.akumalib.api.common.LineStyle;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Holds the active client lines and renders them as quad ribbons during the
 * {@code AFTER_TRANSLUCENT_BLOCKS} stage.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class LineRenderer {

    /**
     * Cap on live lines; once it is exceeded, show evicts from the front of LINES, which holds the
     * least recently shown line.
     */
    private static final int MAX_LINES = 256;

    /** Ticks a line survives with a vanished anchor before it is dropped. */
    private static final int MISSING_ENTITY_TICKS = 20;

    /** Third-person hand offsets for a person-sized body (see {@link #handPosition}). */
    private static final double HAND_SIDE = 0.35;
    private static final double HAND_FORWARD = 0.45;
    private static final double HAND_DROP = 0.55;

    /**
     * Insertion order doubles as age order for eviction, which is why show removes an id before
     * putting it back.
     */
    private static final Map<UUID, ClientLine> LINES = new LinkedHashMap<>();

    private LineRenderer() {
    }

    /** Shows (or replaces) a line. */
    public static void show(UUID id, LineAnchor from, LineAnchor to, LineStyle style) {
        LINES.remove(id); // re-insert so replacements land at the end
        LINES.put(id, new ClientLine(from, to, style));

        // Example: with 256 lines held, showing a new id makes 257 and the loop removes the first
        // key. Replacing an existing id never grows the map, so one show overshoots by at most
        // one.
        while (LINES.size() > MAX_LINES) {
            Iterator<UUID> oldest = LINES.keySet().iterator();
            oldest.next();
            oldest.remove();
        }
    }

    /** Retracts a line; an unknown id - one evicted earlier - is a no-op. */
    public static void close(UUID id) {
        LINES.remove(id);
    }

    // ---------- housekeeping ----------

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Lines refer to entity ids from the session being left, so none survive logout.
        LINES.clear();
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Only unloads whose level passes the m_5776_ check clear the map; other unloads leave it
        // alone.
        if (event.getLevel().m_5776_())
            LINES.clear();
    }

    /**
     * Ages every line, expires finished ones, and vanishes lines whose entity endpoint has
     * been removed.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so age rises by one per client tick.
        if (event.phase != TickEvent.Phase.END || LINES.isEmpty())
            return;

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // With no level there is nothing to resolve anchors against, so every line is dropped
        // rather than aged.
        if (level == null) {
            LINES.clear();
            return;
        }
        if (minecraft.m_91104_())
            return; // a paused game should not consume a line's lifetime

        Iterator<ClientLine> iterator = LINES.values().iterator();
        while (iterator.hasNext()) {
            ClientLine line = iterator.next();
            line.age++;

            // A lifetime of zero or less means the line lasts until it is closed, evicted or loses
            // an anchor. Example: a lifetime of 40 removes the line on the tick its age reaches
            // 40.
            int lifetime = line.style.lifetimeTicks();
            if (lifetime > 0 && line.age >= lifetime) {
                iterator.remove();
                continue;
            }

            // Age keeps rising while an anchor is missing, and the lifetime check above runs
            // first, so a timed line can expire before the grace period ends.
            if (isMissing(level, line.from) || isMissing(level, line.to)) {
                // missingTicks counts consecutive ticks. An anchor gone for 19 ticks and back on
                // the 20th resets the count, while 20 in a row removes the line.
                if (++line.missingTicks >= MISSING_ENTITY_TICKS)
                    iterator.remove();
            } else {
                line.missingTicks = 0;
            }
        }
    }

    private static boolean isMissing(ClientLevel level, LineAnchor anchor) {
        // Fixed world points never go missing; every other kind depends on an entity looked up by
        // id.
        if (anchor.kind() == LineAnchor.Kind.POINT)
            return false;
        Entity entity = level.m_6815_(anchor.entityId());
        return entity == null || entity.m_213877_();
    }

    // ---------- rendering ----------

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every line is drawn at this one stage; other stages return at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || LINES.isEmpty())
            return;

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null)
            return;

        float partialTicks = event.getPartialTick();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        // vertex subtracts cameraPos from each point, so the coordinates that reach this matrix
        // are camera-relative.
        Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();

        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        // One consumer is taken for the whole frame, so all lines share a single batch of the LINE
        // render type.
        VertexConsumer consumer = buffer.m_6299_(Types.LINE);

        for (ClientLine line : LINES.values()) {
            Vec3 from = resolve(minecraft, level, camera, line.from, partialTicks);
            Vec3 to = resolve(minecraft, level, camera, line.to, partialTicks);
            // An entity that is absent this frame only skips drawing; the line stays in the map
            // until onClientTick drops it.
            if (from == null || to == null)
                continue;

            float fade = fadeAlpha(line, partialTicks);
            // A fully faded line writes no vertices, though it stays in the map until its age
            // reaches the lifetime.
            if (fade <= 0)
                continue;

            draw(consumer, pose, level, cameraPos, from, to, line.style, fade);
        }

        // Called once, with the same render type the consumer came from, after every line has
        // written its vertices.
        buffer.m_109912_(Types.LINE);
    }

    /** Alpha multiplier for the fade at the end of a timed line's life; 1 when nothing fades. */
    private static float fadeAlpha(ClientLine line, float partialTicks) {
        int lifetime = line.style.lifetimeTicks();
        int fade = line.style.fadeTicks();
        if (lifetime <= 0 || fade <= 0)
            return 1;

        // partialTicks lets the fade move between ticks. Example: lifetime 100, fadeTicks 20, age
        // 90 and partialTicks 0.5 give (100 - 90.5) / 20 = 0.475; at age 79 or less the ratio is
        // above 1.
        float remaining = (lifetime - (line.age + partialTicks)) / fade;
        return Mth.m_14036_(remaining, 0.0F, 1.0F);
    }

    // ---------- geometry ----------

    /**
     * Emits the line as a camera-facing quad strip, subdivided along its length so the sag
     * curves.
     */
    private static void draw(VertexConsumer consumer, Matrix4f pose, ClientLevel level, Vec3 cameraPos,
                             Vec3 from, Vec3 to, LineStyle style, float fade) {
        int segments = style.segments();
        // The sag is looked up from the straight-line distance between the endpoints.
        double sag = style.sagAt(from.m_82554_(to));

        Vec3[] path = new Vec3[segments + 1];
        for (int i = 0; i <= segments; i++) {
            double progress = (double) i / segments;
            // The offset sag * 4p(1 - p) is zero at both ends and equals sag at p = 0.5. With sag
            // 1 and 4 segments the points get 0, 0.75, 1, 0.75 and 0.
            path[i] = from.m_165921_(to, progress).m_82492_(0, sag * 4 * progress * (1 - progress), 0);
        }

        double halfWidth = style.width() / 2.0;
        Vec3[] right = new Vec3[segments + 1];
        int[] light = new int[segments + 1];
        for (int i = 0; i <= segments; i++) {
            // The tangent is the chord between neighbouring points, clamped at the ends, so the
            // first and last points use a one-sided difference.
            Vec3 tangent = path[Math.min(i + 1, segments)].m_82546_(path[Math.max(i - 1, 0)]);
            Vec3 toCamera = cameraPos.m_82546_(path[i]);
            right[i] = ribbonSide(tangent, toCamera).m_82490_(halfWidth);
            // Unless fullBright sets a fixed value, each path point takes its own light level, so
            // a long line is lit by each place it passes through.
            light[i] = style.fullBright() ? 15728880
                    : LevelRenderer.m_109541_(level, BlockPos.m_274446_(path[i]));
        }

        for (int i = 0; i < segments; i++) {
            // When striped, odd segments have their colour scaled to 0.7; alpha is left to the
            // fade.
            float stripe = style.striped() && (i & 1) == 1 ? 0.7F : 1F;
            // u runs from 0 at the from end to 1 at the to end and sets the blend between color
            // and endColor.
            float uA = (float) i / segments;
            float uB = (float) (i + 1) / segments;

            // Each segment writes four vertices in the order start-left, start-right, end-right,
            // end-left to make one quad. Neighbouring quads share edge positions, so the strip has
            // no gaps.
            vertex(consumer, pose, cameraPos, path[i].m_82546_(right[i]), style, uA, stripe, fade, light[i]);
            vertex(consumer, pose, cameraPos, path[i].m_82549_(right[i]), style, uA, stripe, fade, light[i]);
            vertex(consumer, pose, cameraPos, path[i + 1].m_82549_(right[i + 1]), style, uB, stripe, fade, light[i + 1]);
            vertex(consumer, pose, cameraPos, path[i + 1].m_82546_(right[i + 1]), style, uB, stripe, fade, light[i + 1]);
        }
    }

    /**
     * The across-line direction that keeps the ribbon facing the camera, with fallbacks for
     * the cases where the cross product degenerates: the camera looking exactly down the
     * line, the camera sitting exactly on the segment, and a zero-length segment.
     */
    private static Vec3 ribbonSide(Vec3 tangent, Vec3 toCamera) {
        Vec3 side = tangent.m_82537_(toCamera).m_82541_();
        // These checks compare by identity against f_82478_, so they depend on m_82541_ returning
        // that same instance for a degenerate vector.
        if (side == Vec3.f_82478_)
            side = tangent.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        // Reached only when the tangent is zero or parallel to the up axis used in the first
        // fallback.
        if (side == Vec3.f_82478_)
            side = new Vec3(1, 0, 0);
        return side;
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Vec3 cameraPos, Vec3 point, LineStyle style,
                               float u, float stripe, float fade, int light) {
        int start = style.color();
        int end = style.endColor();
        // color and endColor are packed integers: bits 16-23, 8-15 and 0-7 feed r, g and b, and
        // the top byte feeds a. Each pair is passed with u to m_14179_ and divided by 255. Stripe
        // scales only the colour and fade only the alpha.
        float r = Mth.m_14179_(u, start >> 16 & 255, end >> 16 & 255) / 255F * stripe;
        float g = Mth.m_14179_(u, start >> 8 & 255, end >> 8 & 255) / 255F * stripe;
        float b = Mth.m_14179_(u, start & 255, end & 255) / 255F * stripe;
        float a = Mth.m_14179_(u, start >>> 24 & 255, end >>> 24 & 255) / 255F * fade;

        // Subtracting cameraPos in double before the float cast keeps precision far from the world
        // origin.
        consumer.m_252986_(pose, (float) (point.f_82479_ - cameraPos.f_82479_),
                        (float) (point.f_82480_ - cameraPos.f_82480_),
                        (float) (point.f_82481_ - cameraPos.f_82481_))
                .m_85950_(r, g, b, a)
                .m_85969_(light)
                .m_5752_();
    }

    /**
     * Resolves an anchor against the <b>client</b> world every frame, so lines track
     * interpolated movement.
     */
    @Nullable
    private static Vec3 resolve(Minecraft minecraft, ClientLevel level, Camera camera, LineAnchor anchor,
                                float partialTicks) {
        // A POINT anchor's vector is an absolute world position and is returned as it is.
        if (anchor.kind() == LineAnchor.Kind.POINT)
            return anchor.vector();

        Entity entity = level.m_6815_(anchor.entityId());
        // A null result tells the caller to skip this line for the current frame.
        if (entity == null)
            return null;

        Vec3 base = entity.m_20318_(partialTicks);
        return switch (anchor.kind()) {
            // ENTITY adds the anchor vector as an offset. HAND on a non-living entity falls back
            // to half its height. BODY raises the point by heightFraction of the height, so 0.5 on
            // an entity 1.8 tall gives 0.9.
            case ENTITY -> base.m_82549_(anchor.vector());
            case HAND -> entity instanceof LivingEntity living
                    ? handPosition(minecraft, camera, living, anchor.hand(), base, partialTicks)
                    : base.m_82520_(0, entity.m_20206_() * 0.5, 0);
            case BODY -> base.m_82520_(0, entity.m_20206_() * anchor.heightFraction(), 0);
            default -> base;
        };
    }

    /**
     * Approximate world position of a held hand: taken from the camera's near plane when the
     * entity is viewed in first person, and from the body yaw and eye height otherwise.
     */
    private static Vec3 handPosition(Minecraft minecraft, Camera camera, LivingEntity entity, InteractionHand hand,
                                     Vec3 base, float partialTicks) {
        // Side of the hand: +1 right, -1 left.
        int direction = entity.m_5737_() == HumanoidArm.RIGHT ? 1 : -1;
        // The off hand is on the opposite side from the arm that m_5737_ reports.
        if (hand == InteractionHand.OFF_HAND)
            direction = -direction;

        // Only the entity the camera is attached to takes the near-plane branch, and only when the
        // m_90612_ check on the current camera type holds.
        if (entity == minecraft.m_91288_() && minecraft.f_91066_.m_92176_().m_90612_()) {
            // Point on the near plane, scaled for the field of view and swung with the attack animation.
            float swing = Mth.m_14031_(Mth.m_14116_(entity.m_21324_(partialTicks)) * (float) Math.PI);
            double scale = 960.0 / minecraft.f_91066_.m_231837_().m_231551_();
            Vec3 fpvHand = camera.m_167684_().m_167695_(direction * 0.525F, -0.1F)
                    .m_82490_(scale)
                    .m_82524_(swing * 0.5F)
                    .m_82496_(-swing * 0.7F);
            return base.m_82549_(fpvHand).m_82520_(0, entity.m_20192_(), 0);
        }

        double scale = entity.m_20206_() / 1.8; // the third-person model is authored for a person
        double yaw = Mth.m_14179_(partialTicks, entity.f_20884_, entity.f_20883_) * 0.017453292F;
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        // Example: an entity 0.9 tall gives scale 0.5, so the hand sits 0.175 to the side, 0.225
        // forward and 0.275 below the m_20192_ height.
        double sideways = direction * HAND_SIDE * scale;
        double forward = HAND_FORWARD * scale;

        // The body yaw rotates the sideways and forward offsets in the horizontal plane; the y
        // value does not depend on yaw.
        return new Vec3(
                base.f_82479_ - cos * sideways - sin * forward,
                base.f_82480_ + entity.m_20192_() - HAND_DROP * scale,
                base.f_82481_ - sin * sideways + cos * forward);
    }

    /** Client-side state of one active line. */
    private static final class ClientLine {

        private final LineAnchor from;
        private final LineAnchor to;
        private final LineStyle style;
        /**
         * Only onClientTick changes age and missingTicks. A replaced line starts again at zero
         * because show builds a new ClientLine.
         */
        private int age;
        private int missingTicks;

        private ClientLine(LineAnchor from, LineAnchor to, LineStyle style) {
            this.from = from;
            this.to = to;
            this.style = style;
        }
    }

    /** The render type the line ribbons are buffered into. */
    private static final class Types extends RenderType {

        /**
         * QUADS matches the four vertices draw writes per segment. Each vertex writes position,
         * colour and light in that order, so the vertex format given here must accept that
         * sequence.
         */
        private static final RenderType LINE = m_173215_(
                "akumalib:line",
                DefaultVertexFormat.f_85816_,
                VertexFormat.Mode.QUADS,
                1536,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173075_)
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110687_(f_110114_)
                        .m_110691_(false));

        /**
         * The constructor only forwards to RenderType; nothing creates an instance, and the class
         * just holds LINE.
         */
        private Types(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }
    }
}
