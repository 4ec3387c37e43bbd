/*
 * Collects attack-permission rules, each keyed by id, and merges their answers for an attacker and
 * target pair. The civilians rule is registered when the class loads, and other code can add more.
 * decide asks the rules in registration order, and a rule returning null has no opinion.
 */
package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.util.MistakenEnemies;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class FactionRules {

    private record Rule(ResourceLocation id, BiFunction<LivingEntity, LivingEntity, Boolean> answer) {}

    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    static {
        register(new ResourceLocation("akumalib", "civilians"), (attacker, target) -> {
            // A civilian that strikes back may be attacked.
            if (CivilianFaction.strikesBack(attacker, target)) return true;
            // So may one mistaken for an enemy.
            if (MistakenEnemies.test(attacker, target)) return true;
            // Otherwise a truce forbids the attack; without one this rule has no opinion.
            return CivilianReturn.truce(attacker, target) ? false : null;
        });
    }

    private FactionRules() {}

    public static void register(ResourceLocation id,
                                BiFunction<LivingEntity, LivingEntity, Boolean> answer) {
        // Registering an id that already exists replaces its rule, and the new rule moves to the
        // end of the order.
        RULES.removeIf(rule -> rule.id.equals(id));
        RULES.add(new Rule(id, answer));
    }

    /**
     * Asks every rule about this pair. {@code true} from any rule wins;
     * otherwise {@code false} if any rule answered at all; {@code null} if
     * none did, leaving the question to the normal rules.
     */
    @Nullable
    public static Boolean decide(@Nullable LivingEntity attacker, @Nullable LivingEntity target) {
        // Missing entities and self-attacks are never judged, and null hands them back to the
        // normal rules.
        if (attacker == null || target == null || attacker == target) return null;
        Boolean decision = null;
        // The copy-on-write list iterates over a snapshot, so a register call made during a
        // decision does not disturb it. For example, answers of null, false and null give false.
        // Any true returns at once, and later rules are not asked.
        for (Rule rule : RULES) {
            Boolean answer = rule.answer.apply(attacker, target);
            if (Boolean.TRUE.equals(answer)) return true;
            if (answer != null) decision = false;
        }
        return decision;
    }
}
