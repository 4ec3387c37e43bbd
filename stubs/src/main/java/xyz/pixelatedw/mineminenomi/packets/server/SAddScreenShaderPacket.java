// Stand-in for the base mod's SAddScreenShaderPacket: tells a client to start drawing a screen shader.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.resources.ResourceLocation;

public class SAddScreenShaderPacket {
    private final ResourceLocation shader;

    public SAddScreenShaderPacket(ResourceLocation shader) {
        this.shader = shader;
    }

    public ResourceLocation getShader() {
        return shader;
    }
}
