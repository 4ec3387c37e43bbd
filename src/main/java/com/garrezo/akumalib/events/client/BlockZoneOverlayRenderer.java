/*
 * Draws translucent coloured shells over the solid blocks inside each registered spherical zone,
 * all merged into one vertex buffer that is drawn after translucent blocks. Each frame the render
 * hook uploads any finished scan, asks needsRebuild whether the overlay radius, the zone set,
 * camera movement or elapsed ticks call for a new scan, and hands a zone snapshot to a single
 * worker thread. doRebuild emits one quad per exposed face per collision box and publishes float
 * arrays through the pending fields, writing pendingReady last. A generation counter bumped by
 * reset() makes the render thread drop results from scans started before logout or a dimension
 * change.
 */
package com.garrezo.akumalib.events.client;

import com.garrezo.akumalib.api.common.BlockOverlayManager;
import com.garrezo.akumalib.api.common.BlockOverlayManager.ZoneOverlayData;
import com.garrezo.akumalib.config.AkumaClientConfig;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders all registered block zone overlays from {@link BlockOverlayManager}
 * as translucent boxes using one shared VertexBuffer.
 * <p>
 * The block/face scan runs on a background executor; the render thread only
 * uploads finished results. Rebuilds are triggered by camera movement, zone or
 * render-distance changes, and a tick counter whose interval is shorter after
 * nearby block changes.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public class BlockZoneOverlayRenderer {

    // The overlay radius is derived from the live render distance in
    // getOverlayRadius().
    private static final float RENDER_DIST_FRACTION = 0.75f;
    /**
     * Clamp bounds for getOverlayRadius, in blocks; the derived radius never leaves 16..80.
     */
    private static final int MIN_OVERLAY_RADIUS = 16;
    private static final int MAX_OVERLAY_RADIUS = 80;
    /**
     * Squared distance, so the camera must move at least 4 blocks from the last build position to
     * trigger a rebuild.
     */
    private static final double REBUILD_DISTANCE_SQ = 16.0;
    private static final int REBUILD_INTERVAL_TICKS = 15;
    /**
     * Periodic rebuild interval used when no nearby block change was flagged; with blocksChanged
     * set, the 15-tick interval applies instead.
     */
    private static final int UNTOLD_CHANGE_TICKS = 100;

    /**
     * Hard cap on quads per scan; the initial capacity below grows by doubling until this cap
     * stops the scan.
     */
    private static final int MAX_QUADS = 120000;
    private static final int INITIAL_QUADS = 32768;
    /**
     * Offset along each face's normal that puts overlay quads just outside the block's own faces,
     * so the two surfaces do not share a plane.
     */
    private static final float EPSILON = 0.002f;
    /**
     * Boxes collected per block shape beyond this count are ignored, which keeps the preallocated
     * min/max arrays big enough.
     */
    private static final int MAX_AABBS_PER_BLOCK = 32;

    // ---- Background rebuild ----
    private static final ExecutorService REBUILD_EXECUTOR =
            Executors.newSingleThreadExecutor(r -> {
                    // A daemon thread does not keep the JVM alive at exit, and the lower priority
                    // favours the render thread.
                    Thread t = new Thread(r, "OverlayRebuild");
                    t.setDaemon(true); t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
            });
    /**
     * True while a scan is queued or running; it is reset in a finally block, so a scan that
     * throws does not block later rebuilds.
     */
    private static final AtomicBoolean rebuilding = new AtomicBoolean(false);

    // ---- Render-thread-only state ----
    private static VertexBuffer overlayVBO = null;
    /**
     * Volatile because doRebuild reads it on the worker thread when deciding whether a new result
     * differs from what is shown.
     */
    private static volatile int activeQuads = 0;
    private static BufferBuilder uploadBuffer = null;
    private static double vboOriginX = 0, vboOriginY = 0, vboOriginZ = 0;

    /**
     * Written by the worker, then read by the render thread after it sees pendingReady; the
     * volatile write of pendingReady comes after these fields, so they are visible when it reads
     * true.
     */
    private static float[] pendingVerts  = new float[0];
    private static float[] pendingColors = new float[0];
    private static int     pendingQuads  = 0;
    private static volatile int pendingOriginX = 0;
    private static volatile int pendingOriginY = 0;
    private static volatile int pendingOriginZ = 0;
    private static volatile boolean pendingReady = false;
    /** Bumped by reset(); a pending result from an earlier generation is discarded. */
    private static volatile int resetGeneration = 0;
    /** Generation current when the running scan was scheduled. */
    private static volatile int scheduledGeneration = 0;
    /** Generation of the scan that produced the pending result. */
    private static volatile int pendingGeneration = 0;

    // Rebuild tracking; lastZoneHash is a sum of zone identity hash codes.
    private static double lastBuildX = Double.NaN, lastBuildY = Double.NaN, lastBuildZ = Double.NaN;
    private static int lastZoneCount = 0;
    /**
     * A count plus a sum of identity hash codes, so adding, removing or replacing a zone object
     * changes at least one of the two in almost all cases.
     */
    private static long lastZoneHash = 0;
    /**
     * -1 can never equal a real radius (minimum 16), so after reset() the next needsRebuild call
     * returns true at its first check.
     */
    private static int lastOverlayRadius = -1;
    /**
     * Starts at the short interval so the tick check would not delay a first build.
     */
    private static int ticksSinceRebuild = REBUILD_INTERVAL_TICKS;
    /** Set by blockChanged and chunk loads; cleared when a rebuild is scheduled. */
    private static boolean blocksChanged = false;

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) { reset(); }

    @SubscribeEvent
    public static void onRespawn(ClientPlayerNetworkEvent.Clone event) {
        // Only a dimension change drops the overlay.
        if (event.getOldPlayer().m_9236_().m_46472_() == event.getNewPlayer().m_9236_().m_46472_()) return;
        reset();
    }

    /**
     * Runs on logout and dimension change. Clearing zones makes the render hook return early until
     * zones exist again. Bumping the generation discards any scan already in flight. Restoring the
     * last-build fields forces a full rebuild when zones return.
     */
    private static void reset() {
        BlockOverlayManager.clearAllZones();
        resetGeneration++;
        activeQuads = 0;
        pendingQuads = 0;
        pendingReady = false;
        lastBuildX = lastBuildY = lastBuildZ = Double.NaN;
        lastZoneCount = 0;
        lastZoneHash = 0;
        lastOverlayRadius = -1;
        ticksSinceRebuild = REBUILD_INTERVAL_TICKS;
    }

    /**
     * Flags a faster rebuild when the changed block lies within
     * radius + 1 of any zone center.
     */
    public static void blockChanged(BlockPos changedBlock) {
        // Returns at the first zone in range, so one nearby zone is enough. Example: radius 5
        // gives maxDist 6, so blocks within squared distance 36 of the center count.
        for (BlockOverlayManager.ZoneOverlayData zd : BlockOverlayManager.getAllZones()) {
            float maxDist = zd.radius + 1.0f;
            if (zd.center.m_123331_(changedBlock) <= maxDist * maxDist) {
                blocksChanged = true;
                return;
            }
        }
    }

    // Newly loaded client chunks may contain blocks inside a zone.
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only flags changes for the client-side level, which is the level doRebuild scans.
        if (event.getLevel().m_5776_()) blocksChanged = true;
    }

    // Counts ticks toward the periodic rebuild while a level is loaded and the game is not paused.
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Ticks are not counted while paused or without a level, so the periodic rebuild timer
        // freezes then.
        if (mc.f_91073_ == null || mc.m_91104_()) return;
        ticksSinceRebuild++;
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Zeroing activeQuads hides any existing buffer while the overlay is off; the buffer
        // itself is kept for reuse.
        if (!AkumaClientConfig.OVERLAY_ENABLED.get()) { activeQuads = 0; return; }

        Collection<ZoneOverlayData> zones = BlockOverlayManager.getAllZones();
        if (zones.isEmpty()) { activeQuads = 0; return; }

        Vec3 cam = event.getCamera().m_90583_();
        double camX = cam.f_82479_, camY = cam.f_82480_, camZ = cam.f_82481_;

        // The pending flag is cleared even when the result is stale, so a result from before
        // reset() is dropped and never uploaded.
        if (pendingReady) { if (pendingGeneration == resetGeneration) uploadPendingVBO(); pendingReady = false; }
        // Upload comes first, so a result finished this frame is shown before a new scan is
        // scheduled.
        if (needsRebuild(zones, camX, camY, camZ)) scheduleRebuild(mc.f_91073_, zones, camX, camY, camZ);
        // overlayVBO stays null until the first non-empty upload, so nothing is drawn before then.
        if (activeQuads == 0 || overlayVBO == null) return;
        renderOverlay(event.getPoseStack(), camX, camY, camZ);
    }

    // ---- VBO upload — render thread only ----

    private static void uploadPendingVBO() {
        // An empty result still replaces the active count, which hides the previous geometry
        // without touching the buffer.
        activeQuads = pendingQuads;
        if (activeQuads == 0) return;
        // The buffer and its builder are created once, sized from the first non-empty result, and
        // reused for every later upload.
        if (overlayVBO == null) {
            overlayVBO = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
            // Byte size is quads × 4 vertices × vertex size. Example: 1000 quads give 4000
            // vertices times the format's byte size.
            uploadBuffer = new BufferBuilder(activeQuads * 4 * DefaultVertexFormat.f_85815_.m_86020_());
        }
        float[] v = pendingVerts, c = pendingColors;
        BufferBuilder builder = uploadBuffer;
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        int vi = 0, ci = 0;
        // Colours are stored once per quad (4 floats) and repeated on its 4 vertices; positions
        // take 3 floats per vertex, so 12 per quad.
        for (int q = 0; q < activeQuads; q++) {
            float r = c[ci++], g = c[ci++], b = c[ci++], a = c[ci++];
            for (int vtx = 0; vtx < 4; vtx++, vi += 3)
                builder.m_5483_(v[vi], v[vi+1], v[vi+2]).m_85950_(r, g, b, a).m_5752_();
        }
        overlayVBO.m_85921_();
        overlayVBO.m_231221_(builder.m_231175_());
        VertexBuffer.m_85931_();
        // The origin is updated together with the geometry, because vertices are stored relative
        // to the block the camera was in when that scan was scheduled.
        vboOriginX = pendingOriginX; vboOriginY = pendingOriginY; vboOriginZ = pendingOriginZ;
    }

    private static void renderOverlay(PoseStack poseStack, double camX, double camY, double camZ) {
        RenderSystem.enableBlend();
        // Colour blends by source alpha, while destination alpha is replaced by source alpha.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        RenderSystem.setShader(GameRenderer::m_172811_);
        // Depth writes are off so the translucent shells do not hide each other or later geometry;
        // depth writes and blending are switched back on and off below.
        RenderSystem.depthMask(false);
        poseStack.m_85836_();
        // Vertices are relative to the scan origin, so the pose is shifted by origin minus camera.
        // This keeps the floats small even far from the world origin.
        poseStack.m_85837_(vboOriginX - camX, vboOriginY - camY, vboOriginZ - camZ);
        overlayVBO.m_85921_();
        ShaderInstance shader = GameRenderer.m_172811_();
        if (shader != null)
            overlayVBO.m_253207_(poseStack.m_85850_().m_252922_(), RenderSystem.getProjectionMatrix(), shader);
        VertexBuffer.m_85931_();
        poseStack.m_85849_();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    // ---- Rebuild scheduling ----

    private static boolean needsRebuild(Collection<ZoneOverlayData> zones, double cx, double cy, double cz) {
        // Also picks up render-distance changes, because the overlay radius is derived from the
        // live option.
        if (getOverlayRadius() != lastOverlayRadius) return true;
        int count = 0; long hash = 0;
        for (ZoneOverlayData zd : zones) { count++; hash += System.identityHashCode(zd); }
        if (count != lastZoneCount || hash != lastZoneHash) return true;
        double dx = cx-lastBuildX, dy = cy-lastBuildY, dz = cz-lastBuildZ;
        // After reset() the last build position is NaN, so this comparison is false; the radius
        // check above is what forces that rebuild.
        if (dx*dx + dy*dy + dz*dz >= REBUILD_DISTANCE_SQ) return true;
        // Example: with blocksChanged set, 15 ticks since the last scan are enough; otherwise 100
        // are needed.
        return ticksSinceRebuild >= (blocksChanged ? REBUILD_INTERVAL_TICKS : UNTOLD_CHANGE_TICKS);
    }

    private static void scheduleRebuild(ClientLevel level, Collection<ZoneOverlayData> zones, double cx, double cy, double cz) {
        // If a scan is already running, nothing is recorded, so needsRebuild stays true and the
        // request is retried on a later frame.
        if (!rebuilding.compareAndSet(false, true)) return;

        // The last-build state is recorded at schedule time, not at completion, so frames rendered
        // during the scan do not schedule duplicates.
        lastBuildX = cx; lastBuildY = cy; lastBuildZ = cz;
        lastOverlayRadius = getOverlayRadius();
        lastZoneCount = 0; lastZoneHash = 0;
        for (ZoneOverlayData zd : zones) { lastZoneCount++; lastZoneHash += System.identityHashCode(zd); }
        ticksSinceRebuild = 0;
        blocksChanged = false;

        // The worker gets a copied array, so it does not iterate the manager's live collection
        // while zones change.
        ZoneOverlayData[] snapshot = zones.toArray(new ZoneOverlayData[0]);
        int radius = lastOverlayRadius;
        // Floor, not truncation, so negative coordinates round down. Example: camera x -3.4 gives
        // origin -4, not -3.
        int originX = (int) Math.floor(cx), originY = (int) Math.floor(cy), originZ = (int) Math.floor(cz);
        // Captured on the render thread before the worker starts; doRebuild copies it into
        // pendingGeneration to tag its result.
        scheduledGeneration = resetGeneration;

        REBUILD_EXECUTOR.execute(() -> {
            try { doRebuild(level, snapshot, radius, originX, originY, originZ); }
            finally { rebuilding.set(false); }
        });
    }

    // ---- Scan: all zones merged into one VBO ----

    private static void doRebuild(ClientLevel level, ZoneOverlayData[] zoneSnapshot,
            int overlayRadius, int originX, int originY, int originZ) {

        // Per-scan work arrays, private to the worker thread; only trimmed copies are published at
        // the end.
        float[] verts = new float[INITIAL_QUADS * 12];
        float[] colors = new float[INITIAL_QUADS * 4];
        int quadCount = 0;

        double[] aabbMins = new double[MAX_AABBS_PER_BLOCK * 3];
        double[] aabbMaxs = new double[MAX_AABBS_PER_BLOCK * 3];
        // A one-element array lets the shape callback lambda update the count, since lambdas
        // cannot assign to a local variable.
        int[] aabbCount = new int[1];
        BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos nbrPos  = new BlockPos.MutableBlockPos();

        for (ZoneOverlayData zone : zoneSnapshot) {
            float r = zone.colorR, g = zone.colorG, b = zone.colorB, a = zone.colorA;
            int cx = zone.center.m_123341_(), cy = zone.center.m_123342_(), cz = zone.center.m_123343_();
            float radiusSq = zone.radiusSq;
            float radius = zone.radius;

            double distToCamSq = sq(originX-cx) + sq(originY-cy) + sq(originZ-cz);
            // Skips zones whose sphere cannot reach the overlay cube. Example: zone radius 10 and
            // overlay radius 48 skip zones more than 59 blocks from the origin.
            if (distToCamSq > (double)(radius + overlayRadius + 1) * (radius + overlayRadius + 1)) continue;

            // Each axis range is the zone's bounding box clipped to origin ± overlayRadius.
            // Example: center x 100 and radius 5.5 give 94..106 before clipping.
            int scanMinX = Math.max(cx-(int) Math.ceil(radius), originX-overlayRadius);
            int scanMaxX = Math.min((int) Math.ceil(radius)+cx,  originX+overlayRadius);
            int scanMinY = Math.max(cy-(int) Math.ceil(radius), originY-overlayRadius);
            int scanMaxY = Math.min((int) Math.ceil(radius)+cy,  originY+overlayRadius);
            int scanMinZ = Math.max(cz-(int) Math.ceil(radius), originZ-overlayRadius);
            int scanMaxZ = Math.min((int) Math.ceil(radius)+cz,  originZ+overlayRadius);

            scanLoop:
            for (int x = scanMinX; x <= scanMaxX; x++) {
                float distSqX = sq(x-cx);
                for (int y = scanMinY; y <= scanMaxY; y++) {
                    float distSqXY = distSqX + sq(y-cy);
                    // Rows whose x/y distance already exceeds the radius are skipped before the
                    // inner z loop.
                    if (distSqXY > radiusSq) continue;
                    for (int z = scanMinZ; z <= scanMaxZ; z++) {
                        if (distSqXY + sq(z-cz) > radiusSq) continue;

                        scanPos.m_122178_(x, y, z);
                        // Positions that fail the level's check, or whose state lookup throws, are
                        // skipped instead of ending the scan.
                        if (!level.m_46749_(scanPos)) continue;

                        BlockState state;
                        try { state = level.m_8055_(scanPos); } catch (Exception e) { continue; }
                        // Only states that BlockOverlayManager reports as solid for the overlay
                        // get a shell.
                        if (!BlockOverlayManager.isSolidForOverlay(state, level, scanPos)) continue;

                        VoxelShape shape;
                        try { shape = state.m_60808_(level, scanPos); } catch (Exception e) { continue; }

                        // The count is reset per block because the box arrays are reused across
                        // blocks.
                        aabbCount[0] = 0;
                        shape.m_83286_((mnX, mnY, mnZ, mxX, mxY, mxZ) -> {
                            // Boxes past the 32nd are ignored, so the fixed arrays are never
                            // overrun.
                            if (aabbCount[0] >= MAX_AABBS_PER_BLOCK) return;
                            int i = aabbCount[0] * 3;
                            aabbMins[i]   = mnX; aabbMins[i+1] = mnY; aabbMins[i+2] = mnZ;
                            aabbMaxs[i]   = mxX; aabbMaxs[i+1] = mxY; aabbMaxs[i+2] = mxZ;
                            aabbCount[0]++;
                        });
                        int boxCount = aabbCount[0];
                        if (boxCount == 0) continue;

                        // Each block's tint is shifted by the same deterministic amount on every
                        // rebuild, so neighbouring blocks differ without flickering.
                        float contrast = blockContrast(x, y, z);
                        float baseR = clamp01(r + contrast);
                        float baseG = clamp01(g + contrast);
                        float baseB = clamp01(b + contrast);

                        // Face index matches NBR_*: 0 down, 1 up, 2 −z, 3 +z, 4 −x, 5 +x;
                        // writeQuad uses the same order.
                        for (int face = 0; face < 6; face++) {
                            int dx = NBR_DX[face], dy = NBR_DY[face], dz = NBR_DZ[face];
                            nbrPos.m_122178_(x+dx, y+dy, z+dz);
                            boolean blocked = false;
                            // A face is culled only when the neighbour passes the level check and
                            // is full solid for culling; a failed lookup leaves the face drawn.
                            if (level.m_46749_(nbrPos)) {
                                BlockState nbrState = null;
                                try { nbrState = level.m_8055_(nbrPos); } catch (Exception ignored) {}
                                if (nbrState != null && BlockOverlayManager.isFullSolidForCulling(nbrState, level, nbrPos))
                                    blocked = true;
                            }
                            // Faces are culled per block, not per box, so either every box draws
                            // this face or none does.
                            if (blocked) continue;

                            // Block position relative to the origin, nudged outward along the face
                            // normal by EPSILON.
                            float ox = x-originX+dx*EPSILON,
                                  oy = y-originY+dy*EPSILON,
                                  oz = z-originZ+dz*EPSILON;
                            for (int bi = 0; bi < boxCount; bi++) {
                                // The labelled break ends the current zone's scan; later zones
                                // then stop at their first quad, so the total never exceeds
                                // MAX_QUADS.
                                if (quadCount >= MAX_QUADS) break scanLoop;
                                // Capacity is checked before each single-quad write, so one
                                // doubling is always enough.
                                verts  = ensureVCapacity(verts, quadCount);
                                colors = ensureCCapacity(colors, quadCount);
                                int off = bi*3;
                                writeQuad(verts, quadCount*12, face, ox, oy, oz,
                                        (float)aabbMins[off], (float)aabbMins[off+1], (float)aabbMins[off+2],
                                        (float)aabbMaxs[off], (float)aabbMaxs[off+1], (float)aabbMaxs[off+2]);
                                int ci = quadCount*4;
                                colors[ci] = baseR; colors[ci+1] = baseG; colors[ci+2] = baseB; colors[ci+3] = a;
                                quadCount++;
                            }
                        }
                    }
                }
            }
        }

        // Skip the re-upload when the scan produced the same geometry and
        // origin as the buffer already pending/active.
        if (quadCount == activeQuads && quadCount == pendingQuads
                && originX == pendingOriginX && originY == pendingOriginY && originZ == pendingOriginZ
                && Arrays.equals(verts, 0, quadCount*12, pendingVerts, 0, pendingVerts.length)
                && Arrays.equals(colors, 0, quadCount*4, pendingColors, 0, pendingColors.length))
            return;

        float[] newVerts, newColors;
        if (quadCount > 0) {
            // Copies are trimmed to exact size, so the render thread reads pendingQuads worth of
            // data and the worker's larger arrays are never shared.
            newVerts  = new float[quadCount*12]; System.arraycopy(verts,  0, newVerts,  0, newVerts.length);
            newColors = new float[quadCount*4];  System.arraycopy(colors, 0, newColors, 0, newColors.length);
        } else { newVerts = new float[0]; newColors = new float[0]; }
        // These plain writes come before the volatile pendingReady write below; that order is what
        // makes them visible to the render thread.
        pendingVerts = newVerts; pendingColors = newColors; pendingQuads = quadCount;
        pendingOriginX = originX; pendingOriginY = originY; pendingOriginZ = originZ;
        pendingGeneration = scheduledGeneration;
        // If a second scan finishes before the render thread reads this one, its result replaces
        // this one.
        pendingReady = true;
    }

    /**
     * Writes 12 floats at offset o: four corners of the chosen face of box (x0..x1, y0..y1,
     * z0..z1), each shifted by (dx, dy, dz).
     */
    private static void writeQuad(float[] v, int o, int face,
            float dx, float dy, float dz,
            float x0, float y0, float z0, float x1, float y1, float z1) {
        // Each face fixes one coordinate to the box's min or max plane; e.g. face 1 (up) puts all
        // four corners at y1.
        switch (face) {
            case 0 -> { v[o] = dx+x0; v[o+1] = dy+y0; v[o+2] = dz+z0;
                        v[o+3] = dx+x1; v[o+4] = dy+y0; v[o+5] = dz+z0;
                        v[o+6] = dx+x1; v[o+7] = dy+y0; v[o+8] = dz+z1;
                        v[o+9] = dx+x0; v[o+10]= dy+y0; v[o+11]= dz+z1; }
            case 1 -> { v[o] = dx+x0; v[o+1] = dy+y1; v[o+2] = dz+z0;
                        v[o+3] = dx+x0; v[o+4] = dy+y1; v[o+5] = dz+z1;
                        v[o+6] = dx+x1; v[o+7] = dy+y1; v[o+8] = dz+z1;
                        v[o+9] = dx+x1; v[o+10]= dy+y1; v[o+11]= dz+z0; }
            case 2 -> { v[o] = dx+x0; v[o+1] = dy+y0; v[o+2] = dz+z0;
                        v[o+3] = dx+x0; v[o+4] = dy+y1; v[o+5] = dz+z0;
                        v[o+6] = dx+x1; v[o+7] = dy+y1; v[o+8] = dz+z0;
                        v[o+9] = dx+x1; v[o+10]= dy+y0; v[o+11]= dz+z0; }
            case 3 -> { v[o] = dx+x0; v[o+1] = dy+y0; v[o+2] = dz+z1;
                        v[o+3] = dx+x1; v[o+4] = dy+y0; v[o+5] = dz+z1;
                        v[o+6] = dx+x1; v[o+7] = dy+y1; v[o+8] = dz+z1;
                        v[o+9] = dx+x0; v[o+10]= dy+y1; v[o+11]= dz+z1; }
            case 4 -> { v[o] = dx+x0; v[o+1] = dy+y0; v[o+2] = dz+z0;
                        v[o+3] = dx+x0; v[o+4] = dy+y0; v[o+5] = dz+z1;
                        v[o+6] = dx+x0; v[o+7] = dy+y1; v[o+8] = dz+z1;
                        v[o+9] = dx+x0; v[o+10]= dy+y1; v[o+11]= dz+z0; }
            default -> { v[o] = dx+x1; v[o+1] = dy+y0; v[o+2] = dz+z0;
                        v[o+3] = dx+x1; v[o+4] = dy+y1; v[o+5] = dz+z0;
                        v[o+6] = dx+x1; v[o+7] = dy+y1; v[o+8] = dz+z1;
                        v[o+9] = dx+x1; v[o+10]= dy+y0; v[o+11]= dz+z1; }
        }
    }

    private static int getOverlayRadius() {
        int renderDistance = Minecraft.m_91087_().f_91066_.m_231984_().m_231551_();
        // Render distance in chunks × 16 × 0.75, clamped. Example: 4 chunks give 48; 12 chunks
        // give 144, clamped to 80; 1 chunk gives 12, raised to 16.
        return Math.max(MIN_OVERLAY_RADIUS, Math.min(MAX_OVERLAY_RADIUS,
                Math.round(renderDistance * 16 * RENDER_DIST_FRACTION)));
    }

    /**
     * Unit offsets to the neighbour for each face index, matching writeQuad's face order.
     */
    private static final int[] NBR_DX = { 0,  0,  0,  0, -1,  1 };
    private static final int[] NBR_DY = {-1,  1,  0,  0,  0,  0 };
    private static final int[] NBR_DZ = { 0,  0, -1,  1,  0,  0 };

    private static final float CONTRAST_RANGE = 0.12f;

    /**
     * Mixes the three coordinates into an int with multiply, xor and shift steps. The low 16 bits
     * map to [-1, 1], scaled to ±CONTRAST_RANGE. Example: low bits 0 give -0.12 and 65535 give
     * +0.12.
     */
    private static float blockContrast(int x, int y, int z) {
        int h = x * 1664525 + y * 22695477 + z * 1013904223;
        h = (h ^ (h >>> 16)) * 0x45d9f3b;
        h = (h ^ (h >>> 16));
        float norm = ((h & 0xFFFF) / 65535.0f) * 2.0f - 1.0f;
        return norm * CONTRAST_RANGE;
    }

    /**
     * Keeps tinted channels in range; e.g. 0.95 + 0.1 becomes 1.0.
     */
    private static float clamp01(float v) { return Math.min(Math.max(v, 0.0f), 1.0f); }
    private static float sq(float v) { return v*v; }

    /**
     * Grows when the next quad would not fit. Example: the initial 393216 floats double to 786432
     * when quadCount reaches 32768. Only filled quads are copied.
     */
    private static float[] ensureVCapacity(float[] arr, int quadCount) {
        if (quadCount*12 < arr.length) return arr;
        float[] a = new float[arr.length*2]; System.arraycopy(arr, 0, a, 0, quadCount*12); return a;
    }
    private static float[] ensureCCapacity(float[] arr, int quadCount) {
        if (quadCount*4 < arr.length) return arr;
        float[] a = new float[arr.length*2]; System.arraycopy(arr, 0, a, 0, quadCount*4); return a;
    }
}
