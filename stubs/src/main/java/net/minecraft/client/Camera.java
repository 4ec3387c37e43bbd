// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera: holds position and rotation and works out its direction vectors and near plane from them.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0f, 0f, 1f);
    private final Vector3f up = new Vector3f(0f, 1f, 0f);
    private final Vector3f left = new Vector3f(1f, 0f, 0f);

    private net.minecraft.world.entity.Entity entity;

    /** getEntity: the entity the camera follows */
    public net.minecraft.world.entity.Entity m_90592_() {
        return entity;
    }

    /** Stand-in only: sets the entity the camera follows (the real camera takes it in setup). */
    public void setEntity(net.minecraft.world.entity.Entity entity) {
        this.entity = entity;
    }

    /** getLookVector */
    public Vector3f m_253058_() {
        return forwards;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** setPosition */
    public void m_90581_(Vec3 position) {
        this.position = position;
    }

    /** setRotation(yRot, xRot) in degrees */
    public void m_90572_(float yRot, float xRot) {
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180f), xRot * ((float) Math.PI / 180f), 0f);
        forwards.set(0f, 0f, 1f).rotate(rotation);
        up.set(0f, 1f, 0f).rotate(rotation);
        left.set(1f, 0f, 0f).rotate(rotation);
    }

    /** getNearPlane: the view plane 0.05 ahead, spanned by the left and up vectors sized for the field of view. */
    public NearPlane m_167684_() {
        Minecraft mc = Minecraft.m_91087_();
        double aspect = (double) mc.m_91268_().m_85445_() / mc.m_91268_().m_85446_();
        double halfHeight = Math.tan(mc.f_91066_.m_231837_().m_231551_() * (Math.PI / 180.0) / 2.0) * 0.05;
        double halfWidth = halfHeight * aspect;
        Vec3 forward = new Vec3(forwards.x(), forwards.y(), forwards.z()).m_82490_(0.05);
        Vec3 l = new Vec3(left.x(), left.y(), left.z()).m_82490_(halfWidth);
        Vec3 u = new Vec3(up.x(), up.y(), up.z()).m_82490_(halfHeight);
        return new NearPlane(forward, l, u);
    }

    public static class NearPlane {
        private final Vec3 forward;
        private final Vec3 left;
        private final Vec3 up;

        NearPlane(Vec3 forward, Vec3 left, Vec3 up) {
            this.forward = forward;
            this.left = left;
            this.up = up;
        }

        /** getPointOnPlane: x to the right, y up, both in -1..1. */
        public Vec3 m_167695_(float x, float y) {
            return forward.m_82549_(up.m_82490_(y)).m_82546_(left.m_82490_(x));
        }
    }
}
