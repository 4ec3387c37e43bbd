package com.garrezo.akumalib.api.professions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Fired on the Forge bus after a player's profession level went up, with the level before and
 * after the gain.
 */
public class ProfessionLevelUpEvent extends PlayerEvent {
    private final Profession profession;
    private final int fromLevel;
    private final int toLevel;

    public ProfessionLevelUpEvent(ServerPlayer player, Profession profession, int fromLevel, int toLevel) {
        super(player);
        this.profession = profession;
        this.fromLevel = fromLevel;
        this.toLevel = toLevel;
    }

    public Profession getProfession() {
        return this.profession;
    }

    public int getFromLevel() {
        return this.fromLevel;
    }

    public int getToLevel() {
        return this.toLevel;
    }
}
