// Stand-in for the base mod's AkumaNoMiEntity: a devil fruit lying in the world; counts the players it is shown to (the base mod never counts one down).
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AkumaNoMiEntity extends Entity {
    /** How many players the fruit is being shown to. */
    private int playerCounter;

    public AkumaNoMiEntity(EntityType<? extends AkumaNoMiEntity> type, Level level) {
        super(type, level);
    }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
        this.playerCounter++;
    }

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }
}
