/*
 * Turns a list of control points into a dense polyline, built either by Catmull-Rom sampling
 * (through) or by taking the points as given (along). The polyline records the cumulative arc
 * length at each point. Points and tangents are then looked up by arc length, and poses lays a
 * head at arc length 0 followed by twenty evenly spaced links. pose converts a position, a facing
 * and an outward hint into a PartPose, and apply loads such poses into model parts in the same
 * head-then-links order. A chain must hold at least one point before length, at or poses are
 * called.
 */
package com.garrezo.akumalib.client.race;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/**
 * A 3D path sampled into points and measured by arc length, from which the snake's head and links
 * are laid out as part poses.
 */
public final class SnakeChain {

    /** Largest arc length between neighbouring links. */
    public static final float SPACING = 2.0F;

    /**
     * Arc length kept for the head before the first link, also the half-width of the tangent
     * estimate.
     */
    private static final float NECK = 0.6F;

    /**
     * Sampled points, each at least 1.0E-4 from the one before, so every span in lengths is
     * positive.
     */
    private final List<Vector3f> points = new ArrayList<>();
    /** Arc length from the start to {@code points[i]}, parallel to {@code points}. */
    private final List<Float> lengths = new ArrayList<>();

    private SnakeChain() {
    }

    /** A Catmull-Rom chain through the points: tangents follow the route, no dent at a middle point. */
    public static SnakeChain through(List<Vector3f> pts) {
        SnakeChain chain = new SnakeChain();
        for (int i = 0; i < pts.size() - 1; i++) {
            Vector3f p0 = pts.get(Math.max(0, i - 1));
            Vector3f p1 = pts.get(i);
            Vector3f p2 = pts.get(i + 1);
            Vector3f p3 = pts.get(Math.min(pts.size() - 1, i + 2));
            int steps = Math.max(1, (int) Math.ceil(p1.distance(p2) / 0.25F));
            for (int s = 0; s < steps; s++) {
                chain.add(catmull(p0, p1, p2, p3, (float) s / steps));
            }
        }
        chain.add(new Vector3f(pts.get(pts.size() - 1)));
        return chain;
    }

    /** A polyline through the points, without smoothing. */
    public static SnakeChain along(List<Vector3f> pts) {
        SnakeChain chain = new SnakeChain();
        for (Vector3f p : pts) {
            chain.add(new Vector3f(p));
        }
        return chain;
    }

    /**
     * The first point gets length 0. Each later point adds its distance from the previous one, and
     * a near-duplicate is dropped, so lengths rises strictly.
     */
    private void add(Vector3f p) {
        if (!points.isEmpty()) {
            float step = points.get(points.size() - 1).distance(p);
            if (step < 1.0E-4F) {
                return;
            }
            lengths.add(lengths.get(lengths.size() - 1) + step);
        } else {
            lengths.add(0.0F);
        }
        points.add(p);
    }

    /**
     * Uniform Catmull-Rom form with tension 0.5. At t = 0 it returns p1 and at t = 1 it returns
     * p2, so neighbouring segments meet exactly.
     */
    private static Vector3f catmull(Vector3f p0, Vector3f p1, Vector3f p2, Vector3f p3, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        return new Vector3f(
                0.5F * (2.0F * p1.x + (-p0.x + p2.x) * t + (2.0F * p0.x - 5.0F * p1.x + 4.0F * p2.x - p3.x) * t2
                        + (-p0.x + 3.0F * p1.x - 3.0F * p2.x + p3.x) * t3),
                0.5F * (2.0F * p1.y + (-p0.y + p2.y) * t + (2.0F * p0.y - 5.0F * p1.y + 4.0F * p2.y - p3.y) * t2
                        + (-p0.y + 3.0F * p1.y - 3.0F * p2.y + p3.y) * t3),
                0.5F * (2.0F * p1.z + (-p0.z + p2.z) * t + (2.0F * p0.z - 5.0F * p1.z + 4.0F * p2.z - p3.z) * t2
                        + (-p0.z + 3.0F * p1.z - 3.0F * p2.z + p3.z) * t3));
    }

    /**
     * Total arc length, taken from the last cumulative entry.
     */
    public float length() {
        return lengths.get(lengths.size() - 1);
    }

    /** The point at the given arc length, clamped to the ends. */
    public Vector3f at(float distance) {
        // Returns a fresh vector every time, so callers may mutate it. A single-point chain or a
        // non-positive distance gives the first point.
        if (points.size() == 1 || distance <= 0.0F) {
            return new Vector3f(points.get(0));
        }
        // Linear scan for the first point whose cumulative length reaches distance, then
        // interpolation within that span. Example: with lengths 0, 1 and 3, distance 2 stops at i
        // = 2 with span 2 and fraction (2 - 1) / 2 = 0.5, the midpoint of points 1 and 2.
        for (int i = 1; i < points.size(); i++) {
            if (lengths.get(i) >= distance) {
                float span = lengths.get(i) - lengths.get(i - 1);
                return new Vector3f(points.get(i - 1))
                        .lerp(points.get(i), (distance - lengths.get(i - 1)) / Math.max(1.0E-4F, span));
            }
        }
        // Reached only when distance exceeds the total length, so the result clamps to the end
        // point.
        return new Vector3f(points.get(points.size() - 1));
    }

    /**
     * Central difference over ±NECK, clamped to the ends, so it is one-sided near the start or the
     * end. At distance 0 it is at(0.6) - at(0). A chain too short to give a direction falls back
     * to +Z.
     */
    public Vector3f tangent(float distance) {
        Vector3f ahead = at(Math.min(length(), distance + NECK));
        Vector3f behind = at(Math.max(0.0F, distance - NECK));
        Vector3f tangent = ahead.sub(behind);
        return tangent.lengthSquared() < 1.0E-8F ? new Vector3f(0.0F, 0.0F, 1.0F) : tangent.normalize();
    }

    /**
     * Poses for the head at the start and 20 links after it.
     *
     * <p>{@code outward} gives the outward direction at a point; {@code snout}, if not null, fixes the
     * head's facing instead of the path's tangent.
     */
    public PartPose[] poses(Function<Vector3f, Vector3f> outward, Vector3f snout) {
        // Slot 0 is the head and slots 1 to 20 are the links. The head faces opposite to snout
        // when one is given.
        PartPose[] poses = new PartPose[21];
        Vector3f start = at(0.0F);
        poses[0] = pose(start, snout != null ? new Vector3f(snout).negate().normalize() : tangent(0.0F),
                outward.apply(start));
        // Links share the length left after NECK, capped at SPACING. Example: a path of length
        // 20.6 gives step (20.6 - 0.6) / 20 = 1.0, with links at 1.1, 2.1 … 20.1. A path of length
        // 50 is capped at step 2.0, so the last link sits at 39.6 and the rest of the path goes
        // unused.
        float step = Math.min(SPACING, (length() - NECK) / 20.0F);
        for (int i = 0; i < 20; i++) {
            // Each link sits at the middle of its own step-long slot, half a step from either end.
            float distance = NECK + step * (i + 0.5F);
            Vector3f point = at(distance);
            poses[i + 1] = pose(point, tangent(distance), outward.apply(point));
        }
        return poses;
    }

    /** A pose at {@code position}, facing along {@code direction}, with its frame rolled by {@code outward}. */
    public static PartPose pose(Vector3f position, Vector3f direction, Vector3f outward) {
        // Builds an orthonormal frame. The part's local Z is forward, its local X is side, and its
        // local Y is the part of inward that is perpendicular to forward, because forward ×
        // (inward × forward) is that projection.
        Vector3f forward = new Vector3f(direction).normalize();
        Vector3f inward = new Vector3f(outward).negate();
        Vector3f side = new Vector3f(inward).cross(forward);
        // outward parallel to the direction: fall back to world up, then to the X axis
        if (side.lengthSquared() < 1.0E-6F) {
            side = new Vector3f(0.0F, 1.0F, 0.0F).cross(forward);
            if (side.lengthSquared() < 1.0E-6F) {
                side.set(1.0F, 0.0F, 0.0F);
            }
        }
        // In both fallbacks up no longer follows outward; it only has to be perpendicular to
        // forward.
        side.normalize();
        Vector3f up = new Vector3f(forward).cross(side).normalize();
        // The matrix columns are the part's X, Y and Z axes. The ZYX Euler extraction turns the
        // frame into the three rotation angles of the pose.
        Vector3f angles = new Matrix3f(side, up, forward).getEulerAnglesZYX(new Vector3f());
        return PartPose.m_171423_(position.x, position.y, position.z, angles.x, angles.y, angles.z);
    }

    /**
     * parts and poses must be in the same order, and poses must be at least as long as parts.
     */
    public static void apply(ModelPart[] parts, PartPose[] poses) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].m_171322_(poses[i]);
        }
    }

    /**
     * The outward direction at a model-local point: horizontally away from the body axis, leaning
     * downward the higher the point sits.
     */
    public static Vector3f outward(Vector3f local) {
        // Horizontal direction away from the Y axis. A point on the axis has no direction of its
        // own and uses -Z.
        Vector3f side = new Vector3f(local.x, 0.0F, local.z);
        side = side.lengthSquared() < 1.0E-6F ? new Vector3f(0.0F, 0.0F, -1.0F) : side.normalize();
        // wrap is 0 for y ≥ 0.5 and rises to 1 at y ≤ -1.5. Example: y = -0.5 gives 0.5, halfway
        // between the horizontal direction and straight -Y. The two are always perpendicular, so
        // the blend never collapses to zero before it is normalized.
        float wrap = Math.max(0.0F, Math.min(1.0F, (0.5F - local.y) / 2.0F));
        return side.lerp(new Vector3f(0.0F, -1.0F, 0.0F), wrap).normalize();
    }

}
