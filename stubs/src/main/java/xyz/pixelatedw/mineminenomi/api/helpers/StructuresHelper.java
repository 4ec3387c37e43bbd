// Stand-in for the base mod's StructuresHelper: the stand-in world generates no structures, so nobody is inside a marine one.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.world.entity.player.Player;

public class StructuresHelper {
    public static boolean isInsideMarineStructure(Player player) {
        return false;
    }
}
