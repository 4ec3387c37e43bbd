// Stand-in for the base mod's SRemoveScreenShaderPacket: tells a client to stop drawing a screen shader.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.resources.ResourceLocation;

public class SRemoveScreenShaderPacket {
    private final ResourceLocation shader;

    public SRemoveScreenShaderPacket(ResourceLocation shader) {
        this.shader = shader;
    }

    public ResourceLocation getShader() {
        return shader;
    }
}
