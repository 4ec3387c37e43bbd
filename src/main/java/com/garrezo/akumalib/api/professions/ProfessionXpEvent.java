/*
 * Event posted for a profession XP gain. It carries the player, the profession and a mutable
 * amount that listeners may change or cancel.
 */
package com.garrezo.akumalib.api.professions;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired when a player gains XP in one of the professions. Cancel it to void the gain, or [setAmount] to change it. */
@Cancelable
public class ProfessionXpEvent extends PlayerEvent {
    private final Profession profession;
    /**
     * Mutable so that each listener sees the amount left by earlier ones.
     */
    private long amount;

    public ProfessionXpEvent(final Player player, final Profession profession, final long amount) {
        super(player);
        this.profession = profession;
        this.amount = amount;
    }

    public Profession getProfession() {
        return this.profession;
    }

    public long getAmount() {
        return this.amount;
    }

    public void setAmount(final long amount) {
        // Negative amounts are clamped to zero: setAmount(-5) stores 0.
        this.amount = Math.max(0, amount);
    }
}
