// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.AABB: immutable axis-aligned box with real geometry.
package net.minecraft.world.phys;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    /** The unit box of a block. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    /** The box spanning the two positions' corner coordinates. */
    public AABB(BlockPos a, BlockPos b) {
        this(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** inflate(d) */
    public AABB m_82400_(double d) {
        return m_82377_(d, d, d);
    }

    /** inflate(x, y, z) */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** deflate(d) */
    public AABB m_82406_(double d) {
        return m_82400_(-d);
    }

    /** move(x, y, z) */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** move(Vec3) */
    public AABB m_82383_(Vec3 v) {
        return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** minmax: the smallest box holding both */
    public AABB m_82367_(AABB o) {
        return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_),
                Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_));
    }

    /** expandTowards(Vec3): grows the box on the side the vector points to */
    public AABB m_82369_(Vec3 v) {
        double x0 = f_82288_, y0 = f_82289_, z0 = f_82290_, x1 = f_82291_, y1 = f_82292_, z1 = f_82293_;
        if (v.f_82479_ < 0) x0 += v.f_82479_; else x1 += v.f_82479_;
        if (v.f_82480_ < 0) y0 += v.f_82480_; else y1 += v.f_82480_;
        if (v.f_82481_ < 0) z0 += v.f_82481_; else z1 += v.f_82481_;
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    /** contains(Vec3): min inclusive, max exclusive */
    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_
                && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_;
    }

    /** getCenter */
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2.0D, (f_82289_ + f_82292_) / 2.0D, (f_82290_ + f_82293_) / 2.0D);
    }

    /** getSize: average edge length */
    public double m_82309_() {
        return (m_82362_() + m_82376_() + m_82385_()) / 3.0D;
    }

    /** getXsize */
    public double m_82362_() {
        return f_82291_ - f_82288_;
    }

    /** getYsize */
    public double m_82376_() {
        return f_82292_ - f_82289_;
    }

    /** getZsize */
    public double m_82385_() {
        return f_82293_ - f_82290_;
    }

    /** distanceToSqr(Vec3): squared distance from the point to the nearest point of the box */
    public double m_272282_(Vec3 v) {
        double dx = Math.max(Math.max(f_82288_ - v.f_82479_, v.f_82479_ - f_82291_), 0.0D);
        double dy = Math.max(Math.max(f_82289_ - v.f_82480_, v.f_82480_ - f_82292_), 0.0D);
        double dz = Math.max(Math.max(f_82290_ - v.f_82481_, v.f_82481_ - f_82293_), 0.0D);
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        // Corners are compared with ==, so 0.0 and -0.0 count as equal and a NaN corner never
        // matches. Minecraft compares each corner with Double.compare instead.
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
                && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }

    /** expandTowards(x, y, z): grows the box on the side each component points to. */
    public AABB m_82363_(double x, double y, double z) {
        return new AABB(x < 0 ? f_82288_ + x : f_82288_, y < 0 ? f_82289_ + y : f_82289_, z < 0 ? f_82290_ + z : f_82290_,
                x > 0 ? f_82291_ + x : f_82291_, y > 0 ? f_82292_ + y : f_82292_, z > 0 ? f_82293_ + z : f_82293_);
    }

    /** clip(from, to): the first point where the segment enters the box. */
    public java.util.Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        // Because t0 starts at 0, a segment that begins inside the box gives back its start point.
        // Minecraft counts only a face crossed at a step above 0, so it gives empty in that case.
        double t0 = 0, t1 = 1;
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double[] lo = {f_82288_, f_82289_, f_82290_}, hi = {f_82291_, f_82292_, f_82293_};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return java.util.Optional.empty();
                continue;
            }
            double a = (lo[i] - o[i]) / d[i], b = (hi[i] - o[i]) / d[i];
            t0 = Math.max(t0, Math.min(a, b));
            t1 = Math.min(t1, Math.max(a, b));
            if (t0 > t1) return java.util.Optional.empty();
        }
        return java.util.Optional.of(new Vec3(o[0] + d[0] * t0, o[1] + d[1] * t0, o[2] + d[2] * t0));
    }

    /** of(BoundingBox): the box covering the blocks of the bounding box */
    public static AABB m_82321_(BoundingBox box) {
        return new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_() + 1, box.m_162400_() + 1, box.m_162401_() + 1);
    }

    /** intersects(other) */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }
}
