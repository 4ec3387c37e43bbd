// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: entity spawn packets and opening menus that carry
// extra data. Opening a menu makes the server-side menu at once (its slots synchronized with the player's client); as Forge's open-screen packet does, the player's own
// in-process client then makes its menu from the menu type's factory with the extra data, and the screen registered
// for that type in MenuScreens, and opens it.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHooks {
    private static int nextWindowId = 1;

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new PlayMessages.SpawnEntity(entity);
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extra);
        int windowId = nextWindowId;
        nextWindowId = nextWindowId % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        player.m_143399_(menu);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        if (FMLEnvironment.dist.isClient() && SimpleChannel.clientReceives.test(PacketDistributor.PLAYER.with(() -> player))) {
            Component title = containerSupplier.m_5446_();
            EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
                Minecraft mc = Minecraft.m_91087_();
                AbstractContainerMenu clientMenu = menu.m_6772_().create(windowId, mc.f_91074_.m_150109_(), extra);
                Screen screen = MenuScreens.create(menu.m_6772_(), clientMenu, mc.f_91074_.m_150109_(), title);
                if (screen == null) return null;
                mc.f_91074_.f_36096_ = clientMenu;
                mc.m_91152_(screen);
                return null;
            });
        }
    }
}
