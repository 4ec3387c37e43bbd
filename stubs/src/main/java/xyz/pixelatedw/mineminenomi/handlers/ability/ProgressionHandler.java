// Stand-in for the base mod's ProgressionHandler: the racial unlock check (no racial abilities are known here, so it unlocks nothing)
// and, at login, the unlock of the abilities of the fruit the player ate.
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class ProgressionHandler {
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        checkForPossibleFruitAbilities(event.getEntity());
    }

    public static void checkForRacialUnlocks(Player player) {
        // The base mod's racial ability tables are not part of this stand-in.
    }

    /** Unlocks each ability of the fruit the entity ate. */
    public static void checkForPossibleFruitAbilities(LivingEntity entity) {
        DevilFruitCapability.get(entity).ifPresent(fruit -> {
            if (fruit.getDevilFruitItem() instanceof AkumaNoMiItem item) {
                for (AbilityCore<?> core : item.getAbilities()) {
                    AbilityHelper.checkAndUnlockAbility(entity, core);
                }
            }
        });
    }
}
