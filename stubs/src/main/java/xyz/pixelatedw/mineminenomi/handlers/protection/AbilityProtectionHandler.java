// Stand-in for the base mod's AbilityProtectionHandler: keeps explosions from breaking blocks in protected areas that forbid it.
package xyz.pixelatedw.mineminenomi.handlers.protection;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class AbilityProtectionHandler {
    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level) {
            handleExplosions(level, event.getExplosion(), event.getAffectedBlocks(), event.getAffectedEntities());
        }
    }

    public static void handleExplosions(ServerLevel world, Explosion explosion, List<BlockPos> blocks, List<Entity> entities) {
        ProtectedAreasData data = ProtectedAreasData.get(world);
        blocks.removeIf(pos -> data.getProtectedArea(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).map(area -> !area.canDestroyBlocks()).orElse(false));
    }
}
