package com.garrezo.akumalib.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * A base for abilities that should only activate while their wielder is on the ground. Extend it and
 * call {@link #ensureOnGroundOrNotify(LivingEntity)} at the top of your {@code UseAbilityEvent}; if
 * the helper returns {@code false}, do nothing — the player has already been told why. The helper
 * sends the failure notice on the logical server, so subclasses don't repeat the boilerplate.
 */
public abstract class GroundAbility extends Ability {

    protected GroundAbility(AbilityCore<? extends Ability> core) {
        super(core);
    }

    /**
     * Returns {@code true} when {@code entity} is standing on the ground. When airborne it sends a
     * "must be on the ground" notice to a {@link Player} on the logical server and returns
     * {@code false}; subclasses should abort when this returns {@code false}. A {@code null} entity
     * returns {@code false} without notifying.
     */
    protected boolean ensureOnGroundOrNotify(LivingEntity entity) {
        // A null entity fails silently, with no notice.
        if (entity == null) {
            return false;
        }

        if (entity.m_20096_()) {
            return true;
        }

        // The notice is sent only on the server and only to players; other airborne entities just
        // get false.
        if (!entity.m_9236_().f_46443_ && entity instanceof Player player) {
            player.m_213846_(Component.m_237115_("akumalib.ability.ground_only"));
        }

        return false;
    }
}
