// Stand-in for the base mod's DevilFruitHelper: devil fruit helper methods callers use: whether fruits respawn, putting a
// dead user's fruit back into a chest nearby (on the user's death), and whether a player may pick up more fruits.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

@net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "mineminenomi")
public class DevilFruitHelper {
    /** The base mod's death handler: while fruits respawn, a dead user's fruit is put back into the world. */
    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void onUserDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.m_9236_().f_46443_ && canDevilFruitRespawn()) {
            DevilFruitCapability.get(entity).ifPresent(fruit -> respawnDevilFruit(entity, fruit));
        }
    }

    /** Whether a user's fruit goes back into the world when they die: so under the one-fruit-per-world logic. */
    public static boolean canDevilFruitRespawn() {
        return ServerConfig.hasOneFruitPerWorldSimpleLogic() || ServerConfig.hasOneFruitPerWorldExtendedLogic();
    }

    /**
     * Puts the dead user's fruit into the first empty slot of a container among the blocks within 10 (a guess) of
     * it; false when fruits do not respawn, the user had none or no container has room.
     */
    public static boolean respawnDevilFruit(LivingEntity entity, IDevilFruit characterProps) {
        if (!canDevilFruitRespawn() || characterProps.getDevilFruit().isEmpty()) return false;
        ItemStack fruit = new ItemStack(ForgeRegistries.ITEMS.getValue(characterProps.getDevilFruit().get()));
        for (BlockPos pos : WyHelper.getNearbyBlocks(entity, 10)) {
            if (entity.m_9236_().m_7702_(pos) instanceof Container chest) {
                for (int slot = 0; slot < chest.m_6643_(); slot++) {
                    if (chest.m_8020_(slot).m_41619_()) {
                        chest.m_6836_(slot, fruit);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Whether the player may pick up no more fruits: a user, when users may not pick fruits up, or anyone carrying a
     * fruit already under the one-fruit-per-world logic.
     */
    public static boolean hasDFLimitInInventory(Player player) {
        int fruits = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof AkumaNoMiItem) fruits++;
        }
        if (ServerConfig.getUnableToPickDFAsUser() && DevilFruitCapability.get(player).map(IDevilFruit::hasAnyDevilFruit).orElse(false)) {
            return true;
        }
        return canDevilFruitRespawn() && fruits > 0;
    }
}
