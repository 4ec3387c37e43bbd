// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.DefaultPlayerSkin: the default skin of a player id (Steve or Alex, from the id's hash).
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");

    /** getDefaultSkin() */
    public static ResourceLocation m_118626_() {
        return STEVE;
    }

    /** getDefaultSkin(UUID) */
    public static ResourceLocation m_118627_(UUID id) {
        return slim(id) ? ALEX : STEVE;
    }

    /** getSkinModelName(UUID) */
    public static String m_118629_(UUID id) {
        return slim(id) ? "slim" : "default";
    }

    private static boolean slim(UUID id) {
        return (id.hashCode() & 1) == 1;
    }
}
