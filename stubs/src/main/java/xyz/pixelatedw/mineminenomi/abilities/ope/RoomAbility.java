// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility: the ROOM ability; keeps the room size it is given and the room's sphere entity.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class RoomAbility extends Ability {
    private float roomSize;
    /** The sphere drawn around the room while it is up; the room is not spawned here, so nothing sets it. */
    private xyz.pixelatedw.mineminenomi.entities.SphereEntity roomEntity;

    public RoomAbility(AbilityCore<RoomAbility> core) {
        super(core);
    }

    public float getROOMSize() {
        return this.roomSize;
    }
}
