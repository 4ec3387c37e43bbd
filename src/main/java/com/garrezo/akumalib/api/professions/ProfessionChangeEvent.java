/*
 * Holds the player together with the profession before and after a change; both are set once in
 * the constructor and the getters return those same references unchanged.
 */
package com.garrezo.akumalib.api.professions;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Fired when a player's profession changes.
 *
 * <p>{@linkplain #getOldProfession()} and {@linkplain #getNewProfession()} may be null.
 * Cancelable.
 */
@Cancelable
public class ProfessionChangeEvent extends PlayerEvent {
    @Nullable
    private final Profession oldProfession;
    @Nullable
    private final Profession newProfession;

    /**
     * The player goes to the PlayerEvent constructor, while the two professions are stored here
     * exactly as passed, with nulls kept as null.
     */
    public ProfessionChangeEvent(Player player, @Nullable Profession oldProfession, @Nullable Profession newProfession) {
        super(player);
        this.oldProfession = oldProfession;
        this.newProfession = newProfession;
    }

    @Nullable
    public Profession getOldProfession() {
        return oldProfession;
    }

    @Nullable
    public Profession getNewProfession() {
        return newProfession;
    }
}
