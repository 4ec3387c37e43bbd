// Stand-in for the base mod's IDamageSourceHandler: extra data kept per damage source (tags, damage values, ability, elements, unavoidability), held in a weak identity map;
// a base mod source's own element is among its handler's elements.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.MapMaker;

import net.minecraft.nbt.Tag;
import net.minecraft.world.damagesource.DamageSource;

public interface IDamageSourceHandler {
    enum NuDamageValue {
        NORMAL,
        HAKI,
        ELEMENTAL,
        TRUE
    }

    Map<String, Tag> getTags();

    Set<Map.Entry<NuDamageValue, Float>> getDamageValues();

    /** Adds the amount to the damage value of that kind. */
    void addDamage(float amount, NuDamageValue value);

    /** The sum of the damage values. */
    float getTotalDamage();

    /** Drops every damage value. */
    void clearDamage();

    /** Whether the handler carries damage values at all. */
    boolean isInitialized();

    /** Marks the source as dealt by that ability. */
    void setAbility(xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core);

    boolean hasAbility(xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core);

    void addElement(SourceElement element);

    boolean hasElement(SourceElement element);

    void setUnavoidable(boolean unavoidable);

    /** Whether nothing (guarding, dodging, intangibility) may avoid the damage. */
    boolean isUnavoidable();

    /** Lets the damage through logia intangibility. */
    void bypassLogia();

    boolean isBypassingLogia();

    static IDamageSourceHandler getHandler(DamageSource source) {
        return Holder.HANDLERS.computeIfAbsent(source, s -> {
            IDamageSourceHandler handler = new Holder.Handler();
            // A source that carries an element (an ability's, from its core) has it in its handler too.
            if (s instanceof BaseDamageSource base && base.getElement() != null && base.getElement() != SourceElement.NONE) handler.addElement(base.getElement());
            return handler;
        });
    }

    final class Holder {
        private static final Map<DamageSource, IDamageSourceHandler> HANDLERS = new MapMaker().weakKeys().makeMap();

        private Holder() {
        }

        private static final class Handler implements IDamageSourceHandler {
            private final Map<String, Tag> tags = new HashMap<>();
            private final Map<NuDamageValue, Float> values = new EnumMap<>(NuDamageValue.class);
            private xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> ability;
            private final Set<SourceElement> elements = java.util.EnumSet.noneOf(SourceElement.class);
            private boolean unavoidable;
            private boolean bypassLogia;

            @Override
            public void bypassLogia() {
                this.bypassLogia = true;
            }

            @Override
            public boolean isBypassingLogia() {
                return this.bypassLogia;
            }

            @Override
            public void setAbility(xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core) {
                this.ability = core;
            }

            @Override
            public boolean hasAbility(xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core) {
                return core != null && this.ability == core;
            }

            @Override
            public void addElement(SourceElement element) {
                this.elements.add(element);
            }

            @Override
            public boolean hasElement(SourceElement element) {
                return this.elements.contains(element);
            }

            @Override
            public void setUnavoidable(boolean unavoidable) {
                this.unavoidable = unavoidable;
            }

            @Override
            public boolean isUnavoidable() {
                return this.unavoidable;
            }

            @Override
            public Map<String, Tag> getTags() {
                return this.tags;
            }

            @Override
            public Set<Map.Entry<NuDamageValue, Float>> getDamageValues() {
                return Collections.unmodifiableMap(this.values).entrySet();
            }

            @Override
            public void addDamage(float amount, NuDamageValue value) {
                this.values.merge(value, amount, Float::sum);
            }

            @Override
            public float getTotalDamage() {
                float total = 0;
                for (float v : this.values.values()) total += v;
                return total;
            }

            @Override
            public void clearDamage() {
                this.values.clear();
            }

            @Override
            public boolean isInitialized() {
                return !this.values.isEmpty();
            }
        }
    }
}
