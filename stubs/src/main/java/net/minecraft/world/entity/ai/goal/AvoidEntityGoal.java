// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.AvoidEntityGoal: notices the nearest entity to avoid and
// asks the navigation to run away from it (the navigation finds no paths).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    @Nullable protected T f_25016_;
    protected final float f_25017_;
    protected final Class<T> f_25020_;
    protected final Predicate<LivingEntity> f_25021_;
    protected final Predicate<LivingEntity> f_25022_;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDistance, double walkSpeed, double sprintSpeed) {
        this(mob, avoidClass, e -> true, maxDistance, walkSpeed, sprintSpeed, EntitySelector.f_20406_::test);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDistance, double walkSpeed, double sprintSpeed, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this(mob, avoidClass, e -> true, maxDistance, walkSpeed, sprintSpeed, e -> EntitySelector.f_20406_.test(e) && predicateOnAvoidEntity.test(e));
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoidPredicate, float maxDistance, double walkSpeed, double sprintSpeed, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.f_25015_ = mob;
        this.f_25020_ = avoidClass;
        this.f_25021_ = avoidPredicate;
        this.f_25017_ = maxDistance;
        this.walkSpeedModifier = walkSpeed;
        this.sprintSpeedModifier = sprintSpeed;
        this.f_25022_ = predicateOnAvoidEntity;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        f_25016_ = null;
        double best = Double.MAX_VALUE;
        for (T e : f_25015_.m_9236_().m_6443_(f_25020_, f_25015_.m_20191_().m_82377_(f_25017_, 3.0D, f_25017_),
                e -> e != f_25015_ && e.m_6084_() && f_25021_.test(e) && f_25022_.test(e))) {
            double d = e.m_20280_(f_25015_);
            if (d <= f_25017_ * f_25017_ && d < best) {
                best = d;
                f_25016_ = e;
            }
        }
        // Unlike Minecraft, which also needs a flee spot and a path to it, this stub answers true
        // whenever an entity is found.
        return f_25016_ != null;
    }

    @Override
    public boolean m_8045_() {
        return !f_25015_.m_21573_().m_26571_();
    }

    /** start: asks for a path straight away from the avoided entity */
    @Override
    public void m_8056_() {
        if (f_25016_ == null) return;
        Vec3 away = f_25015_.m_20182_().m_82546_(f_25016_.m_20182_()).m_82541_().m_82490_(f_25017_);
        Vec3 to = f_25015_.m_20182_().m_82549_(away);
        // The speed is picked once here by the 7-block (49 squared) test; Minecraft starts at walk
        // speed and switches speeds each tick, and this stub has no tick for that.
        double speed = f_25015_.m_20280_(f_25016_) < 49.0D ? sprintSpeedModifier : walkSpeedModifier;
        f_25015_.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, speed);
    }

    @Override
    public void m_8041_() {
        f_25016_ = null;
    }
}
