// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.Vec3: immutable double vector with real vector math.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** atBottomCenterOf */
    public static Vec3 m_82539_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
    }

    /** directionFromRotation(xRot, yRot) in degrees */
    public static Vec3 m_82498_(float xRot, float yRot) {
        // The angles are computed in double with Math.cos and Math.sin. Minecraft computes them in
        // float through its Mth sine table, so results can differ in the last digits.
        double yr = -yRot * (Math.PI / 180.0) - Math.PI;
        double xr = -xRot * (Math.PI / 180.0);
        double cy = Math.cos(yr), sy = Math.sin(yr);
        double cx = -Math.cos(xr), sx = Math.sin(xr);
        return new Vec3(sy * cx, sx, cy * cx);
    }

    /** subtract(Vec3) */
    public Vec3 m_82546_(Vec3 o) {
        return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_);
    }

    /** subtract(x, y, z) */
    public Vec3 m_82492_(double x, double y, double z) {
        return new Vec3(f_82479_ - x, f_82480_ - y, f_82481_ - z);
    }

    /** add(Vec3) */
    public Vec3 m_82549_(Vec3 o) {
        return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_);
    }

    /** add(x, y, z) */
    public Vec3 m_82520_(double x, double y, double z) {
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    /** normalize; the zero vector for very short vectors */
    public Vec3 m_82541_() {
        double len = Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
        return len < 1.0E-4D ? f_82478_ : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }

    /** multiply(x, y, z) */
    public Vec3 m_82542_(double x, double y, double z) {
        return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z);
    }

    /** scale */
    public Vec3 m_82490_(double f) {
        return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f);
    }

    /** reverse */
    public Vec3 m_82548_() {
        return m_82490_(-1.0D);
    }

    /** dot */
    public double m_82526_(Vec3 o) {
        return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_;
    }

    /** cross */
    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_, f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_, f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_);
    }

    /** length */
    public double m_82553_() {
        return Math.sqrt(m_82556_());
    }

    /** lengthSqr */
    public double m_82556_() {
        return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_;
    }

    /** distanceTo */
    public double m_82554_(Vec3 o) {
        return Math.sqrt(m_82557_(o));
    }

    /** distanceToSqr(Vec3) */
    public double m_82557_(Vec3 o) {
        return m_82531_(o.f_82479_, o.f_82480_, o.f_82481_);
    }

    /** distanceToSqr(x, y, z) */
    public double m_82531_(double x, double y, double z) {
        double dx = x - f_82479_, dy = y - f_82480_, dz = z - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /** lerp(to, delta) */
    public Vec3 m_165921_(Vec3 to, double delta) {
        return new Vec3(f_82479_ + (to.f_82479_ - f_82479_) * delta, f_82480_ + (to.f_82480_ - f_82480_) * delta, f_82481_ + (to.f_82481_ - f_82481_) * delta);
    }

    /** xRot: rotation about the x axis by the angle in radians */
    public Vec3 m_82496_(float angle) {
        // This uses the same formula as Minecraft, and yRot below does the same. Both use exact
        // double trigonometry where Minecraft uses its float Mth sine table, so results can differ
        // slightly.
        double c = Math.cos(angle), s = Math.sin(angle);
        return new Vec3(f_82479_, f_82480_ * c + f_82481_ * s, f_82481_ * c - f_82480_ * s);
    }

    /** yRot: rotation about the y axis by the angle in radians */
    public Vec3 m_82524_(float angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        return new Vec3(f_82479_ * c + f_82481_ * s, f_82480_, f_82481_ * c - f_82479_ * s);
    }

    @Override
    public double m_7096_() {
        return f_82479_;
    }

    @Override
    public double m_7098_() {
        return f_82480_;
    }

    @Override
    public double m_7094_() {
        return f_82481_;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        // The full long bits are combined before folding to an int. Minecraft folds each
        // coordinate to an int first, so hash values differ from Minecraft's, though equal vectors
        // still hash alike.
        long h = Double.doubleToLongBits(f_82479_);
        h = 31 * h + Double.doubleToLongBits(f_82480_);
        h = 31 * h + Double.doubleToLongBits(f_82481_);
        return (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
    /** atLowerCornerOf */
    public static Vec3 m_82528_(net.minecraft.core.Vec3i pos) {
        return new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /** atCenterOf */
    public static Vec3 m_82512_(net.minecraft.core.Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
    }

    /** closerThan(pos, distance) */
    public boolean m_82509_(net.minecraft.core.Position pos, double distance) {
        return m_82531_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_()) < distance * distance;
    }

    /** atBottomCenterOf(pos) */
    public static Vec3 m_82514_(net.minecraft.core.Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
    }
}
