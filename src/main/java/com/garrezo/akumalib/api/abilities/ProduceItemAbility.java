/*
 * Gives the user an item each time the ability is used, optionally with a sound. The use event
 * always starts the cooldown first. Then, on the server only, it asks the subclass for a stack,
 * ends quietly on an empty one, hands the stack over through give and plays getProduceSound at the
 * configured volume and pitch.
 */
package com.garrezo.akumalib.api.abilities;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * An ability that does not summon an entity: on the use event it starts the cooldown, gives the
 * user the produced item and plays an optional sound.
 *
 * <p>Set {@link #cooldown} in the subclass constructor. Override {@link #getProduceSound()},
 * {@link #getProduceVolume()} and {@link #getProducePitch()} to customize the sound.</p>
 */
public abstract class ProduceItemAbility extends Ability {

    protected float cooldown;

    protected ProduceItemAbility(AbilityCore<? extends Ability> core) {
        super(core);
        // A default of 10 that stays in effect until a subclass constructor assigns its own value.
        this.cooldown = 10;

        this.addUseEvent(this::onUseEvent);
    }

    /** The item the user receives when the ability is used. */
    protected abstract ItemStack getProducedItem(LivingEntity entity);

    /** The sound played when the item is produced, or {@code null} for no sound. */
    @Nullable
    protected SoundEvent getProduceSound() {
        return null;
    }

    protected float getProduceVolume() {
        return 0.7F;
    }

    protected float getProducePitch() {
        return 1F;
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // The cooldown starts before the side check and the empty-stack check, so it applies on
        // both sides and even when nothing is produced.
        this.cooldownComponent.startCooldown(entity, this.cooldown);

        // Returns on the client, so the stack is created and given once, by the server.
        if (entity.m_9236_().f_46443_) {
            return;
        }

        ItemStack stack = this.getProducedItem(entity);
        // An empty stack ends the use: nothing is given and no sound plays.
        if (stack.m_41619_()) {
            return;
        }

        this.give(entity, stack);

        SoundEvent sound = this.getProduceSound();
        if (sound != null) {
            entity.m_9236_().m_5594_(null, entity.m_20183_(), sound, SoundSource.PLAYERS, this.getProduceVolume(), this.getProducePitch());
        }
    }

    private void give(LivingEntity entity, ItemStack stack) {
        if (entity instanceof Player player) {
            // What the player's inventory does not accept of the stack is dropped for the player
            // instead; users that are not players go through m_19983_.
            player.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) {
                player.m_36176_(stack, false);
            }
        } else {
            entity.m_19983_(stack);
        }
    }

}
