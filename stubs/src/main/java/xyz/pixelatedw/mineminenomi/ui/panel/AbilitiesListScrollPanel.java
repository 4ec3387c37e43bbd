// Stand-in for the base mod's AbilitiesListScrollPanel: the scrolling list inside the abilities screen: a category's abilities
// that the player has unlocked and its passive abilities that the player holds; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.panel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class AbilitiesListScrollPanel {
    private final List<AbilityCore<?>> actives = new ArrayList<>();
    private final List<IAbility> passives = new ArrayList<>();

    // The two tests are named as the base mod's lambdas are; the constructor holds no lambda of its own to clash with them.
    public AbilitiesListScrollPanel(Player player, AbilityCategory category) {
        for (AbilityCore<?> core : WyRegistry.ABILITIES.get().getValues()) {
            if (lambda$new$0(category, core) && AbilityCapability.hasUnlockedAbility(player, core)) {
                actives.add(core);
            }
        }
        IAbilityData data = AbilityCapability.get(player).orElse(null);
        if (data != null) {
            for (IAbility ability : data.getPassiveAbilities()) {
                if (lambda$new$1(category, ability)) {
                    passives.add(ability);
                }
            }
        }
    }

    private static boolean lambda$new$0(AbilityCategory category, AbilityCore<?> core) {
        return category.isCorePartofCategory().test(core);
    }

    private static boolean lambda$new$1(AbilityCategory category, IAbility ability) {
        return category.isAbilityPartofCategory().test(ability);
    }
}
