// Stand-in for the base mod's SAddScreenShaderPacket: tells a client to start drawing a screen shader.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SAddScreenShaderPacket {
    private final ResourceLocation shader;

    public SAddScreenShaderPacket(ResourceLocation shader) {
        this.shader = shader;
    }

    public ResourceLocation getShader() {
        return shader;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(this.shader);
    }

    public static SAddScreenShaderPacket decode(FriendlyByteBuf buf) {
        return new SAddScreenShaderPacket(buf.m_130281_());
    }

    /** Shaders are only drawn, and nothing here draws, so the client keeps no state for them. */
    public static void handle(SAddScreenShaderPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
