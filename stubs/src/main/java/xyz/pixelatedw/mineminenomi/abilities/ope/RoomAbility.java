// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility: the ROOM ability; keeps the room size it is given.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class RoomAbility extends Ability {
    private float roomSize;

    public RoomAbility(AbilityCore<RoomAbility> core) {
        super(core);
    }

    public float getROOMSize() {
        return this.roomSize;
    }
}
