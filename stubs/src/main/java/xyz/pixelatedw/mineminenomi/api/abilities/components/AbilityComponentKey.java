// Stand-in for the base mod's AbilityComponentKey: names one kind of ability component; keys are equal when their ids
// are. The components here use the ids mineminenomi:cooldown, charge, continuous, animation, dash, damage (deal damage),
// hit_tracker, projectile, range, damage_taken and morph.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.resources.ResourceLocation;

public final class AbilityComponentKey<C extends AbilityComponent> {
    private final ResourceLocation id;

    public AbilityComponentKey(ResourceLocation id) {
        this.id = id;
    }

    /** The key "mineminenomi:&lt;path&gt;". */
    public static <C extends AbilityComponent> AbilityComponentKey<C> key(String path) {
        return new AbilityComponentKey<>(new ResourceLocation("mineminenomi", path));
    }

    public ResourceLocation getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AbilityComponentKey<?> key && key.id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
