// Stand-in for the base mod's SimpleMessageScreenEvent: a short message shown on a player's screen for a time.
package xyz.pixelatedw.mineminenomi.api.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SimpleMessageScreenEvent {
    private Component message = Component.m_237119_();
    private int timeVisible;

    public void setMessage(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return this.message;
    }

    public void setTimeVisible(int ticks) {
        this.timeVisible = ticks;
    }

    public int getTimeVisible() {
        return this.timeVisible;
    }

    /** Sends the message to the player's screen: no client exists here. */
    public void sendEvent(ServerPlayer player) {
    }
}
