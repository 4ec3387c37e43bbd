// Stand-in for the base mod's BaseDamageSource: a damage source carrying an element, source types and a haki nature.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class BaseDamageSource extends DamageSource {
    private SourceElement element;
    private final List<SourceType> types;
    private SourceHakiNature hakiNature;

    public BaseDamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing, @Nullable Vec3 position,
            SourceElement element, List<SourceType> types, SourceHakiNature hakiNature) {
        super(type, direct, causing, position);
        this.element = element;
        this.types = new ArrayList<>(types);
        this.hakiNature = hakiNature;
    }

    public SourceElement getElement() {
        return this.element;
    }

    public void setElement(SourceElement element) {
        this.element = element;
    }

    /** A copy of the source types. */
    public Collection<SourceType> getTypes() {
        return new ArrayList<>(this.types);
    }

    public void addType(SourceType type) {
        this.types.add(type);
    }

    public SourceHakiNature getHakiNature() {
        return this.hakiNature;
    }

    public void setHakiNature(SourceHakiNature hakiNature) {
        this.hakiNature = hakiNature;
    }
}
