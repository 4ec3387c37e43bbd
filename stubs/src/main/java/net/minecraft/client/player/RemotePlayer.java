// Stand-in for Minecraft 1.20.1's RemotePlayer: another player as the client sees it, and how far away it is drawn.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** shouldRenderAtSqrDistance: drawn out to 64 times ten times its box's size, scaled by the view distance */
    @Override
    public boolean m_6783_(double distance) {
        double range = m_20191_().m_82309_() * 10.0D * 64.0D * m_20150_();
        return distance < range * range;
    }
}
