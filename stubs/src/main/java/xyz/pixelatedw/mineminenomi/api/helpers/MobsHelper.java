// Stand-in for the base mod's MobsHelper: shared NPC textures and can-use checks for NPC abilities.
package xyz.pixelatedw.mineminenomi.api.helpers;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.util.Result;

public class MobsHelper {
    public static final String[] MARINE_TEXTURES = {"marine1", "marine2", "marine3", "marine4", "marine5"};

    /** Lets the ability be used only while the user is below 90% of their maximum health. */
    public static final Ability.ICanUseEvent BELOW_90_HP_CHECK = (entity, ability) ->
            entity.m_21223_() < entity.m_21233_() * 0.9F ? Result.success() : Result.fail(null);
    /** The fruit with the goals of its abilities that NPCs can use (one new goal per wrapper), or empty when there are none. */
    @SuppressWarnings("unchecked")
    public static java.util.Optional<org.apache.commons.lang3.tuple.ImmutablePair<xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem,
            java.util.List<xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal<net.minecraft.world.entity.Mob, ? extends xyz.pixelatedw.mineminenomi.api.abilities.IAbility>>>> getDevilFruitAbilities(
            xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem fruit, net.minecraft.world.entity.Mob mob) {
        java.util.List<xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal<net.minecraft.world.entity.Mob, ? extends xyz.pixelatedw.mineminenomi.api.abilities.IAbility>> goals = new java.util.ArrayList<>();
        for (xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core : fruit.getAbilities()) {
            for (Object goal : core.getGoalWrappers(mob)) {
                goals.add((xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal<net.minecraft.world.entity.Mob, ? extends xyz.pixelatedw.mineminenomi.api.abilities.IAbility>) goal);
            }
        }
        return goals.isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(org.apache.commons.lang3.tuple.ImmutablePair.of(fruit, goals));
    }

    /** The tamer of a tamable mob, if it is present in the level. */
    @javax.annotation.Nullable
    public static net.minecraft.world.entity.LivingEntity getTamer(net.minecraft.world.entity.Mob mob) {
        return mob instanceof net.minecraft.world.entity.OwnableEntity ownable ? ownable.m_269323_() : null;
    }
}
