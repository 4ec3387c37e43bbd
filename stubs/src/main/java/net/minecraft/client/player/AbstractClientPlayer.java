// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.AbstractClientPlayer: a client-side player with a skin texture and skin model ("default" or "slim"); without a set skin, the default skin picked from the UUID (Steve/wide or Alex/slim).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    @Nullable
    private ResourceLocation skin;
    @Nullable
    private String modelName;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0f, profile);
    }

    private boolean defaultSlim() {
        return (m_20148_().hashCode() & 1) == 1;
    }

    /** getSkinTextureLocation */
    public ResourceLocation m_108560_() {
        if (skin != null) return skin;
        return new ResourceLocation(defaultSlim() ? "textures/entity/alex.png" : "textures/entity/steve.png");
    }

    /** getModelName */
    public String m_108564_() {
        if (modelName != null) return modelName;
        return defaultSlim() ? "slim" : "default";
    }

    /** Sets the skin texture and model name the server gave this player (host side). */
    public void setSkin(@Nullable ResourceLocation skin, @Nullable String modelName) {
        this.skin = skin;
        this.modelName = modelName;
    }
}
