/*
 * Produces items for a LivingEntity through subclass hooks for checking, consuming materials and
 * crafting. A use first asks isCraftable. On failure it sends the missing-materials message to a
 * player on the server. When crafting is possible and the ability is not chargeable, it consumes
 * the materials, crafts and starts the cooldown right away. When chargeable, it starts a charge of
 * chargeTime instead, and the same consume, craft and cooldown steps run at the charge's end.
 */
package com.garrezo.akumalib.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/**
 * Base for Devil Fruit abilities that conjure items on demand. Checks craftability (subclass),
 * consumes the materials and crafts on tap, or on release when the ability is charged.
 */
public abstract class CraftingAbility extends Ability {

    /**
     * Cooldown length passed to the cooldown component after a successful craft; the constructor
     * sets it to 5.
     */
    protected float cooldown;
    protected MutableComponent message;

    protected ChargeComponent chargeComponent = new ChargeComponent(this)
            .addStartEvent(this::startChargeEvent)
            .addTickEvent(this::tickChargeEvent)
            .addEndEvent(this::stopChargeEvent);
    /**
     * When true, a use only starts the charge, and crafting waits for the charge's end event.
     */
    protected boolean chargeable = false;
    protected float chargeTime = 40f;

    protected CraftingAbility(AbilityCore<? extends Ability> core) {
        super(core);

        this.addComponents(chargeComponent);

        cooldown = 5f;
        message = Component.m_237115_("akumalib.ability.missing_materials");
        this.addUseEvent(this::onUseEvent);
    }

    protected void onUseEvent(LivingEntity entity, IAbility ability) {
        // A use during a charge is ignored, so a second press cannot start another charge or craft
        // early.
        if (this.chargeComponent.isCharging())
            return;
        if (checkCraftable(entity)) {
            if (chargeable) {
                this.chargeComponent.startCharging(entity, this.chargeTime);
            } else if (consummeMaterials(entity)) {
                craftItem(entity);
                cooldownComponent.startCooldown(entity, this.cooldown);
            }
        }
    }

    protected void startChargeEvent(LivingEntity entity, IAbility ability) {}
    protected void tickChargeEvent(LivingEntity entity, IAbility ability) {}
    protected void stopChargeEvent(LivingEntity entity, IAbility ability) {
        // isCraftable is not checked again at release; only the consume result decides whether the
        // item is made.
        if (consummeMaterials(entity)) {
            craftItem(entity);
            cooldownComponent.startCooldown(entity, this.cooldown);
        }
    }

    protected abstract boolean consummeMaterials(LivingEntity entity);
    protected abstract void craftItem(LivingEntity entity);

    private boolean checkCraftable(LivingEntity entity) {
        // A null entity counts as not craftable and gets no message.
        if (entity == null)
            return false;

        if (isCraftable(entity))
            return true;

        // The message goes only to players and only from the server side.
        if (!entity.m_9236_().f_46443_ && entity instanceof Player player) {
            player.m_213846_(this.message);
        }
        return false;
    }

    protected abstract boolean isCraftable(LivingEntity entity);
}
