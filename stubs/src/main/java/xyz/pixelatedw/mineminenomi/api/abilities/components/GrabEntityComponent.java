// Stand-in for the base mod's GrabEntityComponent: lets an ability grab a living entity, pull it in and hold it in front of its user.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class GrabEntityComponent extends AbilityComponent {
    /** Nothing grabbed, being pulled in, or held. */
    public enum GrabState {
        IDLE, PULLING, HOLDING
    }

    private final boolean canGrabInAir;
    private final boolean canPull;
    private final boolean stopOnDamage;
    private final float distance;
    private final List<BiConsumer<LivingEntity, IAbility>> pullStart = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> pullTick = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> pullEnd = new ArrayList<>();
    @Nullable
    private LivingEntity grabbed;
    private GrabState state = GrabState.IDLE;

    public GrabEntityComponent(IAbility ability) {
        this(ability, true, true, false, 1.0F);
    }

    /** The held entity is kept at the given distance in front of the user. */
    public GrabEntityComponent(IAbility ability, boolean canGrabInAir, boolean canPull, boolean stopOnDamage, float distance) {
        super(AbilityComponentKey.key("grab_entity"), ability);
        this.canGrabInAir = canGrabInAir;
        this.canPull = canPull;
        this.stopOnDamage = stopOnDamage;
        this.distance = distance;
    }

    public GrabEntityComponent addPullStartEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.pullStart.add(event);
        return this;
    }

    public GrabEntityComponent addPullTickEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.pullTick.add(event);
        return this;
    }

    public GrabEntityComponent addPullEndEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.pullEnd.add(event);
        return this;
    }

    /** Grabs the target, unless something is held already or the target is the grabber or dead. */
    public boolean grabManually(LivingEntity grabber, LivingEntity target) {
        if (this.grabbed != null || target == null || target == grabber || !target.m_6084_()) return false;
        this.grabbed = target;
        this.state = GrabState.HOLDING;
        return true;
    }

    public boolean grabNearest(LivingEntity grabber, boolean airborne) {
        return this.grabNearest(grabber, 1.5F, 1.5F, airborne);
    }

    /** Grabs the living entity nearest to the grabber within the box of the given reach and height. */
    public boolean grabNearest(LivingEntity grabber, float reach, float height, boolean airborne) {
        if (airborne && !this.canGrabInAir) return false;
        AABB box = grabber.m_20191_().m_82377_(reach, height, reach);
        LivingEntity nearest = null;
        for (LivingEntity other : grabber.m_9236_().m_6443_(LivingEntity.class, box, e -> e != grabber && e.m_6084_())) {
            if (nearest == null || other.m_20280_(grabber) < nearest.m_20280_(grabber)) nearest = other;
        }
        return nearest != null && this.grabManually(grabber, nearest);
    }

    /** Starts pulling the held entity in. */
    public void startPulling(LivingEntity entity) {
        if (this.grabbed == null || !this.canPull) return;
        this.state = GrabState.PULLING;
        for (BiConsumer<LivingEntity, IAbility> event : new ArrayList<>(this.pullStart)) event.accept(entity, this.getAbility());
    }

    /** Starts pulling when something is held and no pull runs yet. */
    public void triggerPulling(LivingEntity entity) {
        if (this.state != GrabState.PULLING) this.startPulling(entity);
    }

    public void release(LivingEntity entity) {
        this.grabbed = null;
        this.state = GrabState.IDLE;
    }

    /** Whether the held entity is still there to hold. */
    public boolean canContinueGrab(LivingEntity entity) {
        return this.grabbed != null && this.grabbed.m_6084_() && this.grabbed.m_9236_() == entity.m_9236_();
    }

    public boolean hasGrabbedEntity() {
        return this.grabbed != null;
    }

    @Nullable
    public LivingEntity getGrabbedEntity() {
        return this.grabbed;
    }

    public GrabState getState() {
        return this.state;
    }

    @Override
    public void tick(LivingEntity entity) {
        this.doTick(entity);
    }

    /** Moves the held entity toward its place in front of the user; a pull ends once it gets there. */
    private void doTick(LivingEntity entity) {
        if (this.grabbed == null) return;
        if (!this.canContinueGrab(entity)) {
            this.release(entity);
            return;
        }
        Vec3 spot = entity.m_20182_().m_82549_(entity.m_20154_().m_82541_().m_82490_(this.distance + entity.m_20205_()));
        Vec3 gap = spot.m_82546_(this.grabbed.m_20182_());
        if (this.state == GrabState.PULLING) {
            for (BiConsumer<LivingEntity, IAbility> event : new ArrayList<>(this.pullTick)) event.accept(entity, this.getAbility());
            if (this.grabbed == null) return;
            if (gap.m_82553_() <= 1.0D) {
                this.state = GrabState.HOLDING;
                for (BiConsumer<LivingEntity, IAbility> event : new ArrayList<>(this.pullEnd)) event.accept(entity, this.getAbility());
                return;
            }
        }
        if (this.grabbed != null) AbilityHelper.setDeltaMovement(this.grabbed, gap.m_82490_(0.5D), true);
    }
}
