// Stand-in for the base mod's StructuresHelper: whether a player stands inside a structure of the marine structure tag placed in its level.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.init.ModTags;

public class StructuresHelper {
    public static boolean isInsideMarineStructure(Player player) {
        return player.m_9236_() instanceof ServerLevel level
                && level.m_215010_().m_220491_(player.m_20183_(), ModTags.Structures.MARINE).m_73603_();
    }
}
