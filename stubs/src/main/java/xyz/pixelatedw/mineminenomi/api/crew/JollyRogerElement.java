// Stand-in for the base mod's JollyRogerElement: one layer (base, background or detail) of a crew's flag; no element is locked here.
package xyz.pixelatedw.mineminenomi.api.crew;

public class JollyRogerElement {
    /** Whether the player may put this element on a flag. */
    public boolean canUse(net.minecraft.world.entity.player.Player player) {
        return true;
    }
}
