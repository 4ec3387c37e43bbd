// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.SkinManager: reads the skin textures written in a profile's "textures" property; nothing is downloaded.
package net.minecraft.client.resources;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    /** getInsecureSkinInformation: the textures named in the profile's "textures" property (base64 JSON). */
    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> m_118815_(GameProfile profile) {
        Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> out = new EnumMap<>(MinecraftProfileTexture.Type.class);
        for (Property property : profile.getProperties().get("textures")) {
            try {
                JsonObject json = JsonParser.parseString(new String(Base64.getDecoder().decode(property.getValue()), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("textures");
                if (json == null) continue;
                for (MinecraftProfileTexture.Type type : MinecraftProfileTexture.Type.values()) {
                    JsonObject texture = json.getAsJsonObject(type.name());
                    if (texture == null || !texture.has("url")) continue;
                    Map<String, String> metadata = new HashMap<>();
                    if (texture.has("metadata"))
                        for (Map.Entry<String, JsonElement> e : texture.getAsJsonObject("metadata").entrySet())
                            metadata.put(e.getKey(), e.getValue().getAsString());
                    out.put(type, new MinecraftProfileTexture(texture.get("url").getAsString(), metadata));
                }
            } catch (RuntimeException ignored) {
                // A malformed property names no texture.
            }
        }
        return out;
    }

    /** registerTexture: the location the texture is known under ("skins/<hash>"); nothing is downloaded. */
    public ResourceLocation m_118825_(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type) {
        return new ResourceLocation("skins/" + texture.getHash());
    }
}
