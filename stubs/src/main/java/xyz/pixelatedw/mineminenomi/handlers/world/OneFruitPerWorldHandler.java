// Stand-in for the base mod's OneFruitPerWorldHandler: the one-fruit-per-world listener: a user's death loses his fruit, login and
// logout update its world entry; with the extended logic, every 100 ticks a user drops the fruits he carries (when users may not pick
// them) and the fruits in the containers near a player are dropped. (No dropped item is picked up here, so cancelPickUpExtended has no caller.)
package xyz.pixelatedw.mineminenomi.handlers.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class OneFruitPerWorldHandler {
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && DevilFruitHelper.canDevilFruitRespawn()) {
            playerDeath(player);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && DevilFruitHelper.canDevilFruitRespawn()) {
            playerLogin(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (DevilFruitHelper.canDevilFruitRespawn()) {
            playerLogout(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_ && event.player.f_19797_ % 100 == 0
                && ServerConfig.hasOneFruitPerWorldExtendedLogic()) {
            checkPlayerInventory(event.player);
            dropFruitsFromNearbyContainers(event.player);
        }
    }

    public static void playerDeath(ServerPlayer player) {
        DevilFruitCapability.get(player).flatMap(fruit -> fruit.getDevilFruit())
                .ifPresent(id -> OneFruitWorldData.get().lostOneFruit(id, player, "User's death"));
    }

    public static void playerLogin(ServerPlayer player) {
        DevilFruitCapability.get(player).flatMap(fruit -> fruit.getDevilFruit())
                .ifPresent(id -> OneFruitWorldData.get().updateOneFruit(id, player.m_20148_(), xyz.pixelatedw.mineminenomi.api.OneFruitEntry.Status.IN_USE));
    }

    public static void playerLogout(Player player) {
        DevilFruitCapability.get(player).flatMap(fruit -> fruit.getDevilFruit()).ifPresent(OneFruitWorldData.get()::forceUpdateOneFruit);
    }

    /** Whether picking up the stack is refused: a fruit, to a user, while users may not pick fruits up. */
    public static boolean cancelPickUpExtended(Player player, ItemStack stack) {
        int i = 0;
        for (ItemStack carried : player.m_150109_().f_35974_) {
            i += carried.m_41720_() instanceof AkumaNoMiItem ? 1 : 0;
        }
        return stack.m_41720_() instanceof AkumaNoMiItem && isUser(player) && ServerConfig.getUnableToPickDFAsUser();
    }

    /** A user drops the fruits he carries while users may not keep them. */
    public static void checkPlayerInventory(Player player) {
        int i = 0;
        for (int slot = 0; slot < player.m_150109_().f_35974_.size(); slot++) {
            ItemStack stack = player.m_150109_().f_35974_.get(slot);
            if (!(stack.m_41720_() instanceof AkumaNoMiItem)) {
                continue;
            }
            i++;
            if (isUser(player) && ServerConfig.getUnableToPickDFAsUser()) {
                player.m_36176_(stack, false);
                player.m_150109_().f_35974_.set(slot, ItemStack.f_41583_);
            }
        }
    }

    /** Drops the fruits kept in the containers within 10 blocks of the entity. */
    public static void dropFruitsFromNearbyContainers(Entity entity) {
        for (BlockPos pos : WyHelper.getNearbyTileEntities(entity, 10)) {
            if (entity.m_9236_().m_7702_(pos) instanceof Container container) {
                for (int slot = 0; slot < container.m_6643_(); slot++) {
                    ItemStack stack = container.m_8020_(slot);
                    if (stack.m_41720_() instanceof AkumaNoMiItem) {
                        entity.m_9236_().m_7967_(new ItemEntity(entity.m_9236_(), pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, stack.m_41777_()));
                        stack.m_41774_(stack.m_41613_());
                    }
                }
            }
        }
    }

    private static boolean isUser(Player player) {
        return DevilFruitCapability.get(player).map(fruit -> fruit.hasAnyDevilFruit()).orElse(false);
    }
}
