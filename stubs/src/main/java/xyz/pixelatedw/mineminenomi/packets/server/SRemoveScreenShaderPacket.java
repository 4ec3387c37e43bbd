// Stand-in for the base mod's SRemoveScreenShaderPacket: tells a client to stop drawing a screen shader.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SRemoveScreenShaderPacket {
    private final ResourceLocation shader;

    public SRemoveScreenShaderPacket(ResourceLocation shader) {
        this.shader = shader;
    }

    public ResourceLocation getShader() {
        return shader;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(this.shader);
    }

    public static SRemoveScreenShaderPacket decode(FriendlyByteBuf buf) {
        return new SRemoveScreenShaderPacket(buf.m_130281_());
    }

    /** Shaders are only drawn, and nothing here draws, so the client keeps no state for them. */
    public static void handle(SRemoveScreenShaderPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
