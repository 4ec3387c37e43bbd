// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureManager: keeps textures by ResourceLocation (dynamic ones under numbered names); registering loads the texture; unknown locations are read as PNG from the resource manager (or a 16x16 missing texture).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager implements AutoCloseable {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resourceManager;
    /** How many dynamic textures each prefix has handed out. */
    private final Map<String, Integer> prefixes = new HashMap<>();

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** register: keeps the texture and loads it; a replaced texture is closed. */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        try {
            texture.m_6704_(resourceManager);
        } catch (IOException e) {
            texture = missing();
        }
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** register(prefix, texture): registers a dynamic texture under "dynamic/<prefix>_<n>", n counting from 1 per prefix. */
    public ResourceLocation m_118490_(String prefix, DynamicTexture texture) {
        int count = prefixes.merge(prefix, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation(String.format(java.util.Locale.ROOT, "dynamic/%s_%d", prefix, count));
        m_118495_(location, texture);
        return location;
    }

    /** getTexture: registered, else loaded from the resources and registered. */
    public AbstractTexture m_118506_(ResourceLocation location) {
        AbstractTexture texture = byPath.get(location);
        if (texture == null) {
            texture = read(location);
            m_118495_(location, texture);
        }
        return texture;
    }

    /** getTexture(location, fallback): registered, else the fallback. */
    public AbstractTexture m_174786_(ResourceLocation location, @Nullable AbstractTexture fallback) {
        return byPath.getOrDefault(location, fallback);
    }

    /** release: drops and closes the texture. */
    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = byPath.remove(location);
        if (texture != null) {
            texture.close();
        }
    }

    private AbstractTexture read(ResourceLocation location) {
        Optional<Resource> resource = resourceManager.m_213713_(location);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().m_215507_()) {
                return new DynamicTexture(NativeImage.m_85058_(in));
            } catch (IOException ignored) {
                // falls through to the missing texture
            }
        }
        return missing();
    }

    /** The magenta and black 16x16 checkerboard. */
    private static AbstractTexture missing() {
        NativeImage image = new NativeImage(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                image.m_84988_(x, y, (x < 8) ^ (y < 8) ? 0xFFF800F8 : 0xFF000000);
        return new DynamicTexture(image);
    }

    @Override
    public void close() {
        byPath.values().forEach(AbstractTexture::close);
        byPath.clear();
    }
}
