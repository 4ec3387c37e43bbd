// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.PlayerInfo: a tab-list entry with the player's profile, and the skin and arm model
// its profile names (the default ones of its id when it names none).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    /** The skin texture the profile names, or null. */
    private MinecraftProfileTexture skin() {
        return Minecraft.m_91087_().m_91109_().m_118815_(profile).get(MinecraftProfileTexture.Type.SKIN);
    }

    /** getProfile */
    public GameProfile m_105312_() {
        return profile;
    }

    /** getSkinLocation */
    public ResourceLocation m_105337_() {
        MinecraftProfileTexture skin = skin();
        return skin != null ? Minecraft.m_91087_().m_91109_().m_118825_(skin, MinecraftProfileTexture.Type.SKIN) : DefaultPlayerSkin.m_118627_(profile.getId());
    }

    /** getModelName: "default" or "slim" */
    public String m_105336_() {
        MinecraftProfileTexture skin = skin();
        if (skin == null) return DefaultPlayerSkin.m_118629_(profile.getId());
        return skin.getMetadata("model") == null ? "default" : skin.getMetadata("model");
    }
}
