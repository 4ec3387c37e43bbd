// Stand-in for the base mod's DamageTakenComponent: callbacks that may change the damage its user is about to take.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class DamageTakenComponent extends AbilityComponent {
    /** The point of the damage handling at which the components are asked. */
    public enum DamageState {
        ATTACK, HURT, DAMAGE
    }

    @FunctionalInterface
    public interface IOnAttackEvent {
        float attack(LivingEntity entity, IAbility ability, DamageSource source, float amount);
    }

    private final List<IOnAttackEvent> onAttack = new ArrayList<>();
    private final List<IOnAttackEvent> onDamage = new ArrayList<>();

    public DamageTakenComponent(IAbility ability) {
        super(AbilityComponentKey.key("damage_taken"), ability);
    }

    public DamageTakenComponent addOnAttackEvent(IOnAttackEvent event) {
        this.onAttack.add(event);
        return this;
    }

    /** Passes the amount through each callback in turn and returns what is left. */
    public float checkAttack(LivingEntity entity, DamageSource source, float amount) {
        return this.checkDamageTaken(entity, source, amount, DamageState.ATTACK);
    }

    /** Passes the amount through the callbacks of that stage (the attack ones, or the damage ones) and returns what is left. */
    public float checkDamageTaken(LivingEntity entity, DamageSource source, float damage, DamageState state) {
        for (IOnAttackEvent event : state == DamageState.DAMAGE ? this.onDamage : this.onAttack) {
            damage = event.attack(entity, this.getAbility(), source, damage);
        }
        return damage;
    }

    /** A callback asked at the damage stage, when the damage is about to be dealt. */
    public DamageTakenComponent addOnDamageEvent(IOnAttackEvent event) {
        this.onDamage.add(event);
        return this;
    }

    /** Passes the amount through each damage-stage callback in turn and returns what is left. */
    public float checkDamage(LivingEntity entity, DamageSource source, float amount) {
        return this.checkDamageTaken(entity, source, amount, DamageState.DAMAGE);
    }
}
