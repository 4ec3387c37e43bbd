// Stand-in for the base mod's HisoPassivesHandler: animals on lookout for a Hiso user; cleanup drops the lookout state (none is kept here).
package xyz.pixelatedw.mineminenomi.handlers.ability;

import net.minecraft.world.entity.animal.Animal;

public class HisoPassivesHandler {
    public static void lookoutCleanup(Animal animal) {
    }
}
