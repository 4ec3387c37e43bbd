// Stand-in for Minecraft 1.20.1's AreaEffectCloud: a cloud that keeps the effects it was given.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
        this.effects.add(effect);
    }
}
