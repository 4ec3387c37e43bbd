// Stand-in for the base mod's SUpdateAbilityNBTPacket: carries one ability's saved extra data to clients, which load it into
// the same ability (by its core) on their copy of the entity.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

public class SUpdateAbilityNBTPacket {
    private final int entityId;
    private final ResourceLocation abilityId;
    private final CompoundTag data;

    public SUpdateAbilityNBTPacket(LivingEntity entity, IAbility ability) {
        this(entity.m_19879_(), ability.getCore().getRegistryKey(), new CompoundTag());
        if (ability instanceof Ability base) base.saveAdditional(this.data);
    }

    private SUpdateAbilityNBTPacket(int entityId, ResourceLocation abilityId, CompoundTag data) {
        this.entityId = entityId;
        this.abilityId = abilityId;
        this.data = data;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public CompoundTag getData() {
        return this.data;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.m_130085_(this.abilityId);
        buf.m_130079_(this.data);
    }

    public static SUpdateAbilityNBTPacket decode(FriendlyByteBuf buf) {
        return new SUpdateAbilityNBTPacket(buf.m_130242_(), buf.m_130281_(), buf.m_130260_());
    }

    public static void handle(SUpdateAbilityNBTPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ModNetwork.clientEntity(message.entityId).flatMap(AbilityCapability::get).ifPresent(abilities -> {
            for (IAbility ability : abilities.getEquippedAndPassiveAbilities()) {
                if (ability instanceof Ability base && ability.getCore().getRegistryKey().equals(message.abilityId)) {
                    base.loadAdditional(message.data);
                }
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
