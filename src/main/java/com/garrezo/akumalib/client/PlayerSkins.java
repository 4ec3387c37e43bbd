package com.garrezo.akumalib.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The skin of a player, looked up on the client from a profile or an id.
 */
@OnlyIn(Dist.CLIENT)
public final class PlayerSkins {

    private PlayerSkins() {
    }

    /**
     * The id of the profile, or the fallback when the profile has none.
     */
    @Nullable
    private static UUID id(@Nullable GameProfile profile, @Nullable UUID fallback) {
        // A profile without an id falls back to the given id, which may also be null.
        if (profile != null && profile.getId() != null) {
            return profile.getId();
        }
        return fallback;
    }

    /**
     * The entry of a player in the tab list, which carries his skin.
     */
    @Nullable
    private static PlayerInfo listed(@Nullable UUID id) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        // No connection, as on the title screen, or no id gives no tab-list entry.
        return connection != null && id != null ? connection.m_104949_(id) : null;
    }

    /**
     * The skin which is written in the properties of the profile itself, if any.
     */
    @Nullable
    private static MinecraftProfileTexture written(@Nullable GameProfile profile) {
        // Without properties there is no signed skin to read, so the skin manager is not asked.
        if (profile == null || profile.getProperties().isEmpty()) {
            return null;
        }
        return Minecraft.m_91087_().m_91109_().m_118815_(profile)
                .get(MinecraftProfileTexture.Type.SKIN);
    }

    /**
     * The skin of a player: that of the tab list; failing that, that of the profile; and last of all,
     * the default skin, which is deterministic from the identity.
     */
    public static ResourceLocation skin(@Nullable GameProfile profile, @Nullable UUID fallbackId) {
        @Nullable UUID id = id(profile, fallbackId);
        @Nullable PlayerInfo info = listed(id);
        if (info != null) {
            // The tab-list skin comes first, as it follows the skin the server sent.
            return info.m_105337_();
        }
        @Nullable MinecraftProfileTexture texture = written(profile);
        if (texture != null) {
            return Minecraft.m_91087_().m_91109_()
                    .m_118825_(texture, MinecraftProfileTexture.Type.SKIN);
        }
        // With no id at all, the single default skin is used.
        return id != null ? DefaultPlayerSkin.m_118627_(id) : DefaultPlayerSkin.m_118626_();
    }

    /**
     * Whether the skin has slim arms, looked up in the same order.
     */
    public static boolean slim(@Nullable GameProfile profile, @Nullable UUID fallbackId) {
        @Nullable UUID id = id(profile, fallbackId);
        @Nullable PlayerInfo info = listed(id);
        if (info != null) {
            return "slim".equals(info.m_105336_());
        }
        @Nullable MinecraftProfileTexture texture = written(profile);
        if (texture != null) {
            return "slim".equals(texture.getMetadata("model"));
        }
        // Uses the same order as skin, so the arm shape always matches the texture chosen.
        return id != null && "slim".equals(DefaultPlayerSkin.m_118629_(id));
    }
}
