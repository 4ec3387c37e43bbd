// Stand-in for the base mod's AbilityDamageSource: damage dealt by an ability; takes its element, types and haki nature from the core.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class AbilityDamageSource extends BaseDamageSource {
    @Nullable
    private final AbilityCore<?> core;

    public AbilityDamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity owner, @Nullable AbilityCore<?> core) {
        this(type, direct, owner, null, core);
    }

    public AbilityDamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity owner, @Nullable Vec3 position,
            @Nullable AbilityCore<?> core) {
        super(type, direct, owner, position, core == null || core.getSourceElement() == null ? SourceElement.NONE : core.getSourceElement(),
                core == null ? java.util.List.of() : core.getSourceTypes(),
                core == null || core.getSourceHakiNature() == null ? SourceHakiNature.UNKNOWN : core.getSourceHakiNature());
        this.core = core;
    }

    @Nullable
    public AbilityCore<?> getAbilityCore() {
        return this.core;
    }
}
