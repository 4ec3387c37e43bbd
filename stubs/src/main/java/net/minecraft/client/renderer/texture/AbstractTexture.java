// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.AbstractTexture: a texture id in GlStateManager's in-memory store; bind and release work on that store.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.TextureUtil;

import java.io.IOException;

import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture implements AutoCloseable {
    protected int f_117950_ = -1;

    /** getId: allocated on first use. */
    public int m_117963_() {
        if (f_117950_ == -1) f_117950_ = TextureUtil.generateTextureId();
        return f_117950_;
    }

    /** releaseId */
    public void m_117964_() {
        if (f_117950_ != -1) {
            TextureUtil.releaseTextureId(f_117950_);
            f_117950_ = -1;
        }
    }

    /** load */
    public abstract void m_6704_(ResourceManager manager) throws IOException;

    /** bind */
    public void m_117966_() {
        GlStateManager._bindTexture(m_117963_());
    }

    @Override
    public void close() {
    }
}
