// Stand-in for the base mod's CChangeAbilityAltModePacket: a client asks the server to switch the ability in one of its slots to its
// next alt mode; the server does it when the ability can be used.
package xyz.pixelatedw.mineminenomi.packets.client.ability.component;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class CChangeAbilityAltModePacket {
    private final int slot;

    public CChangeAbilityAltModePacket(int slot) {
        this.slot = slot;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.slot);
    }

    public static CChangeAbilityAltModePacket decode(FriendlyByteBuf buf) {
        return new CChangeAbilityAltModePacket(buf.m_130242_());
    }

    // This class's only javac lambda is the one below (lambda$handle$0): the work's own name, lambda$handle$1, is the base mod's.
    public static void handle(CChangeAbilityAltModePacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> lambda$handle$1(ctx, message));
        ctx.get().setPacketHandled(true);
    }

    private static void lambda$handle$1(Supplier<NetworkEvent.Context> ctx, CChangeAbilityAltModePacket message) {
        ServerPlayer player = ctx.get().getSender();
        IAbilityData data = player == null ? null : AbilityCapability.get(player).orElse(null);
        if (data != null && data.getEquippedAbility(message.slot) instanceof Ability ability && ability.canUse(player).isSuccess()) {
            AltModeComponent<?> mode = ability.getComponent(ModAbilityComponents.ALT_MODE.get()).orElse(null);
            if (mode != null) {
                next(mode, player);
            }
        }
    }

    private static <M extends Enum<M>> void next(AltModeComponent<M> mode, LivingEntity entity) {
        M[] modes = mode.getAltMode().getEnumConstants();
        mode.setMode(entity, modes[(mode.getCurrentMode().ordinal() + 1) % modes.length]);
    }
}
