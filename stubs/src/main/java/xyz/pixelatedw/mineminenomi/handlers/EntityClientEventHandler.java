// Stand-in for the base mod's EntityClientEventHandler: client event handler of the base mod; a player joining a client level gives the hotbar keys back.
package xyz.pixelatedw.mineminenomi.handlers;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.handlers.entity.InputHandler;
import xyz.pixelatedw.mineminenomi.init.ModKeybindings;

@Mod.EventBusSubscriber(modid = "mineminenomi", value = Dist.CLIENT)
public class EntityClientEventHandler {
    /** A player joining a client level: the hotbar keys go back to vanilla and the saved ones are forgotten. */
    @SubscribeEvent
    public static void onPlayerJoins(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Player) || !event.getLevel().m_5776_()) {
            return;
        }
        InputHandler.resetVanillaKeybinds();
        Arrays.fill(ModKeybindings.PREVIOUS_INVENTORY_KEYBINDS, -1);
    }
}
