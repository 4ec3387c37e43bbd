// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's own player with its connection; closing its menu tells the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    /** connection */
    public final ClientPacketListener f_108617_;
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, profile);
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
    }

    /** closeContainer: the server is sent the close-container packet, then the menu closes here and the screen with it (clientSideCloseContainer) */
    @Override
    public void m_6915_() {
        f_108617_.m_104955_(new net.minecraft.network.protocol.game.ServerboundContainerClosePacket(f_36096_.f_38840_));
        super.m_6915_();
        f_108619_.m_91152_(null);
    }
}
