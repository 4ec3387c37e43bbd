// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's own player with its connection.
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
}
