// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LightningBolt: a bolt that may be visual only; no fire or damage is dealt here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** setVisualOnly */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    /** Whether the bolt is only for show. */
    public boolean isVisualOnly() {
        return this.visualOnly;
    }
}
