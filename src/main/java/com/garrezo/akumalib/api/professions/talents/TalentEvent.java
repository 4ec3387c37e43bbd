/*
 * Carries a player's talent changes on the Forge event bus: the base keeps the player and
 * profession, Taken adds the node just taken, and Reset adds the identifiers held before the
 * reset.
 */
package com.garrezo.akumalib.api.professions.talents;

import com.garrezo.akumalib.api.professions.Profession;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Fired when a player takes or resets talents in a profession.
 */
public abstract class TalentEvent extends PlayerEvent
{
    /**
     * Set once in the constructor and shared by both subclasses.
     */
    private final Profession profession;

    protected TalentEvent(ServerPlayer player, Profession profession)
    {
        super(player);
        this.profession = profession;
    }

    public Profession getProfession()
    {
        return this.profession;
    }

    /** A talent was taken. */
    public static class Taken extends TalentEvent
    {
        private final TalentNode node;

        public Taken(ServerPlayer player, Profession profession, TalentNode node)
        {
            super(player, profession);
            this.node = node;
        }

        public TalentNode getNode()
        {
            return this.node;
        }
    }

    /** Talents taken back. */
    public static class Reset extends TalentEvent
    {
        private final Set<String> had;

        public Reset(ServerPlayer player, Profession profession, Set<String> had)
        {
            super(player, profession);
            // Copied because the caller's set may change later; an immutable copy keeps what was
            // held at the reset and rejects null elements.
            this.had = Set.copyOf(had);
        }

        /** The talents that had been taken, by identifier. */
        public Set<String> getHad()
        {
            return this.had;
        }
    }
}
