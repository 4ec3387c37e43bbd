// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.PlayerInfo: a tab-list entry with the player's profile, skin and arm model.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;
    private final ResourceLocation skin;
    private final String model;

    public PlayerInfo(GameProfile profile, ResourceLocation skin, String model) {
        this.profile = profile;
        this.skin = skin;
        this.model = model;
    }

    /** getProfile */
    public GameProfile m_105312_() {
        return profile;
    }

    /** getSkinLocation */
    public ResourceLocation m_105337_() {
        return skin;
    }

    /** getModelName: "default" or "slim" */
    public String m_105336_() {
        return model;
    }
}
