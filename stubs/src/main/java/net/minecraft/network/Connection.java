// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection: a network link, open until disconnected; no socket.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public class Connection {
    private boolean connected = true;

    /** isConnected */
    public boolean m_129536_() {
        return connected;
    }

    /** disconnect */
    public void m_129507_(Component reason) {
        this.connected = false;
    }
}
