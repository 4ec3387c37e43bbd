// Stand-in for the base mod's HitTriggerComponent: asks its callbacks whether a hit by the ability's user triggers the ability, and runs them when it does.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class HitTriggerComponent extends AbilityComponent {
    /** What a try-hit callback decides: the hit triggers the ability, is left alone, or is refused. */
    public enum HitResult {
        HIT, PASS, FAIL
    }

    @FunctionalInterface
    public interface ITryHitEvent {
        HitResult tryHit(LivingEntity entity, LivingEntity target, DamageSource source, IAbility ability);
    }

    @FunctionalInterface
    public interface IOnHitEvent {
        /** False stops the strike's normal handling. */
        boolean onHit(LivingEntity entity, LivingEntity target, DamageSource source, IAbility ability);
    }

    private final List<ITryHitEvent> tryHitEvents = new ArrayList<>();
    private final List<IOnHitEvent> onHitEvents = new ArrayList<>();

    public HitTriggerComponent(IAbility ability) {
        super(AbilityComponentKey.key("hit_trigger"), ability);
    }

    public HitTriggerComponent addTryHitEvent(ITryHitEvent event) {
        this.tryHitEvents.add(event);
        return this;
    }

    public HitTriggerComponent addOnHitEvent(IOnHitEvent event) {
        this.onHitEvents.add(event);
        return this;
    }

    /** The first decision other than PASS, or PASS. */
    public HitResult tryHit(LivingEntity hitEntity, LivingEntity target, DamageSource damageSource) {
        for (ITryHitEvent event : this.tryHitEvents) {
            HitResult result = event.tryHit(hitEntity, target, damageSource, this.getAbility());
            if (result != HitResult.PASS) return result;
        }
        return HitResult.PASS;
    }

    /** Runs every on-hit callback; false when any of them stops the strike's normal handling. */
    public boolean onHit(LivingEntity hitEntity, LivingEntity target, DamageSource damageSource) {
        boolean go = true;
        for (IOnHitEvent event : this.onHitEvents) {
            go &= event.onHit(hitEntity, target, damageSource, this.getAbility());
        }
        return go;
    }
}
