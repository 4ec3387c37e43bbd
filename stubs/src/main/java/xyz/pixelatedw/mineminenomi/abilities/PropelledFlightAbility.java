// Stand-in for the base mod's PropelledFlightAbility: a passive flight that turns the player's flying on and off; the subclass gives its speed cap.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;

public abstract class PropelledFlightAbility extends PassiveAbility {
    public PropelledFlightAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    /** Lets the player fly and starts the flight. */
    public void enableFlight(net.minecraft.world.entity.player.Player player) {
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        player.m_6885_();
    }

    /** Ends the flight and takes flying away, unless the player may fly anyway (creative or spectator). */
    public void disableFlight(net.minecraft.world.entity.player.Player player) {
        player.m_150110_().f_35935_ = false;
        if (!player.m_7500_() && !player.m_5833_()) {
            player.m_150110_().f_35936_ = false;
        }
        player.m_6885_();
    }

    /** The highest speed this flight reaches for the entity. */
    public abstract float getMaxSpeed(LivingEntity entity);
}
