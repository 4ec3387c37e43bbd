// Stand-in for the base mod's CEquipAbilityPacket: a client puts one of its unlocked abilities into an ability bar slot; on the server the slot gets a fresh instance of it.
package xyz.pixelatedw.mineminenomi.packets.client.ability;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class CEquipAbilityPacket {
    private int slot;
    private ResourceLocation abilityId;

    public CEquipAbilityPacket() {
    }

    public CEquipAbilityPacket(int slot, ResourceLocation abilityId) {
        this.slot = slot;
        this.abilityId = abilityId;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.slot);
        buffer.m_130085_(this.abilityId);
    }

    public static CEquipAbilityPacket decode(FriendlyByteBuf buffer) {
        CEquipAbilityPacket msg = new CEquipAbilityPacket();
        msg.slot = buffer.readInt();
        msg.abilityId = buffer.m_130281_();
        return msg;
    }

    public static void handle(CEquipAbilityPacket message, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                AbilityCore<?> core = WyRegistry.ABILITIES.get().getValue(message.abilityId);
                IAbilityData data = player == null ? null : AbilityCapability.get(player).orElse(null);
                if (core != null && data != null && data.hasUnlockedAbility(core)) {
                    data.setEquippedAbility(message.slot, core.createAbility());
                }
            });
        }
        ctx.get().setPacketHandled(true);
    }
}
