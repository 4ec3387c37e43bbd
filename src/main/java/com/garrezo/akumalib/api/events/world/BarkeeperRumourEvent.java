/*
 * Events posted on the NeoForge bus while a barkeeper is asked for a rumour. Answer is posted
 * first and can be cancelled to take over the whole request; Rumour then carries the text that
 * will be told, which listeners may replace or set to null so that nothing is told.
 */
package com.garrezo.akumalib.api.events.world;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class BarkeeperRumourEvent extends PlayerEvent {
    @Nullable
    private final Entity barkeeper;

    protected BarkeeperRumourEvent(ServerPlayer player, @Nullable Entity barkeeper) {
        super(player);
        this.barkeeper = barkeeper;
    }

    /**
     * The constructor only accepts a ServerPlayer, so this cast always holds.
     */
    @Override
    public ServerPlayer getEntity() {
        return (ServerPlayer) super.getEntity();
    }

    /**
     * Can be null for Answer, when no entity was found for the id given by the client.
     */
    @Nullable
    public Entity getBarkeeper() {
        return this.barkeeper;
    }

    @Cancelable
    public static class Answer extends BarkeeperRumourEvent {
        public Answer(ServerPlayer player, @Nullable Entity barkeeper) {
            super(player, barkeeper);
        }
    }

    public static class Rumour extends BarkeeperRumourEvent {
        @Nullable
        private Component rumour;

        public Rumour(ServerPlayer player, Entity barkeeper, @Nullable Component rumour) {
            super(player, barkeeper);
            this.rumour = rumour;
        }

        @Nullable
        public Component getRumour() {
            return this.rumour;
        }

        public void setRumour(@Nullable Component rumour) {
            this.rumour = rumour;
        }
    }

}
