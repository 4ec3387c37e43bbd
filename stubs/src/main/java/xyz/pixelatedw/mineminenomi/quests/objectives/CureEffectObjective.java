// Stand-in for the base mod's CureEffectObjective: a quest objective met by curing one of some effects; tells whether a cured effect counts.
package xyz.pixelatedw.mineminenomi.quests.objectives;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class CureEffectObjective {
    /** The effects whose cure counts. */
    private MobEffect[] effects;

    public CureEffectObjective(MobEffect... effects) {
        this.effects = effects;
    }

    /** Whether curing the effect counts for this objective. */
    public boolean checkEffect(Player player, MobEffectInstance effect) {
        for (MobEffect counted : this.effects) {
            if (counted.equals(effect.m_19544_())) {
                return true;
            }
        }
        return false;
    }
}
