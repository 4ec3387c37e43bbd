// Stand-in for the base mod's SDisableAbilityPacket: tells the client which abilities are disabled; keeps the ability ids.
package xyz.pixelatedw.mineminenomi.packets.server.ability.component;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SDisableAbilityPacket {
    private final Set<ResourceLocation> abilityIds;

    public SDisableAbilityPacket(Set<ResourceLocation> abilityIds) {
        this.abilityIds = abilityIds;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.abilityIds.size());
        this.abilityIds.forEach(buf::m_130085_);
    }

    public static SDisableAbilityPacket decode(FriendlyByteBuf buf) {
        Set<ResourceLocation> ids = new HashSet<>();
        for (int i = buf.readInt(); i > 0; i--) ids.add(buf.m_130281_());
        return new SDisableAbilityPacket(ids);
    }

    /** The client draws the disabled slots, and nothing here draws, so it keeps no state for them. */
    public static void handle(SDisableAbilityPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
