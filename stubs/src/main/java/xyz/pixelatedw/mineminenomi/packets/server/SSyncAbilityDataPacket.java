// Stand-in for the base mod's SSyncAbilityDataPacket: carries a player's ability data (as it is saved: the unlocked abilities and the
// filled slots) to clients, which load it into their copy of the player.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

public class SSyncAbilityDataPacket {
    private final int entityId;
    private final CompoundTag data;

    public SSyncAbilityDataPacket(Player player) {
        this(player.m_19879_(), ((AbilityDataBase) AbilityCapability.get(player).orElseThrow()).serializeNBT());
    }

    private SSyncAbilityDataPacket(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.m_130079_(this.data);
    }

    public static SSyncAbilityDataPacket decode(FriendlyByteBuf buf) {
        return new SSyncAbilityDataPacket(buf.m_130242_(), buf.m_130260_());
    }

    public static void handle(SSyncAbilityDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ModNetwork.clientEntity(message.entityId).flatMap(AbilityCapability::get)
                .ifPresent(abilities -> ((AbilityDataBase) abilities).deserializeNBT(message.data)));
        ctx.get().setPacketHandled(true);
    }
}
