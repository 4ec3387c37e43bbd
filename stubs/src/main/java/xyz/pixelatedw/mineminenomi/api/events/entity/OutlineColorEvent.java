// Stand-in for the base mod's OutlineColorEvent: asks which colour an entity's outline is drawn in.
package xyz.pixelatedw.mineminenomi.api.events.entity;

import java.awt.Color;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class OutlineColorEvent extends LivingEvent {
    @Nullable
    private Color color;

    public OutlineColorEvent(LivingEntity entity, @Nullable Color color) {
        super(entity);
        this.color = color;
    }

    @Nullable
    public Color getColor() {
        return this.color;
    }

    public void setColor(@Nullable Color color) {
        this.color = color;
    }
}
