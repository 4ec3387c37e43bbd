/*
 * Describes one SMILE form built by chaining: of wraps a morph registry entry, then abilities,
 * stat and weight add or set values and return the same instance. The morph's registry id doubles
 * as the form id. That id also seeds the per-stat modifier UUIDs that modifier derives on demand.
 */
package com.garrezo.akumalib.api.smile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

/**
 * A SMILE form of a zoan: a morph with abilities, attribute bonuses and a
 * pick weight.
 */
public final class SmileForm {

    /**
     * Attribute bonus; the modifier is identified by a stable UUID per form and
     * index.
     */
    public record Stat(Supplier<? extends Attribute> attribute, double amount, AttributeModifier.Operation operation) {}

    private final RegistryObject<? extends MorphInfo> morph;
    private final List<RegistryObject<? extends AbilityCore<?>>> abilities = new ArrayList<>();
    private final List<Stat> stats = new ArrayList<>();
    private int weight = 1;

    private SmileForm(RegistryObject<? extends MorphInfo> morph) {
        this.morph = morph;
    }

    public static SmileForm of(RegistryObject<? extends MorphInfo> morph) {
        return new SmileForm(morph);
    }

    @SafeVarargs
    public final SmileForm abilities(RegistryObject<? extends AbilityCore<?>>... abilities) {
        // Appends, so repeated calls accumulate and duplicates are kept; List.of throws
        // NullPointerException on a null element.
        this.abilities.addAll(List.of(abilities));
        return this;
    }

    public SmileForm stat(Supplier<? extends Attribute> attribute, double amount, AttributeModifier.Operation operation) {
        // The stat's position in this list becomes its index for modifier, so adding stats in
        // another order changes their UUIDs.
        this.stats.add(new Stat(attribute, amount, operation));
        return this;
    }

    public SmileForm weight(int weight) {
        // Clamped to at least one: weight(0) and weight(-3) both store 1.
        this.weight = Math.max(1, weight);
        return this;
    }

    /**
     * The ID of the morph is also the ID of the SMILE form.
     */
    public ResourceLocation id() {
        return this.morph.getId();
    }

    public RegistryObject<? extends MorphInfo> morph() {
        return this.morph;
    }

    /** The abilities present at the time of the lookup. */
    public List<AbilityCore<?>> abilities() {
        // Entries whose registry object is not present are dropped, so the list can be shorter
        // than what was declared.
        return this.abilities.stream()
                .filter(RegistryObject::isPresent)
                .<AbilityCore<?>>map(RegistryObject::get)
                .toList();
    }

    public List<Stat> stats() {
        return List.copyOf(this.stats);
    }

    public int weight() {
        return this.weight;
    }

    AttributeModifier modifier(int index) {
        Stat stat = this.stats.get(index);
        // The same form id and index always give the same name-based UUID, on every call and
        // across restarts, so a modifier added earlier can be found again by its id. An index
        // outside the stats list throws from get.
        UUID uuid = UUID.nameUUIDFromBytes(("akumalib:smile_form/" + this.id() + "/" + index).getBytes(StandardCharsets.UTF_8));
        return new AttributeModifier(uuid, "SMILE form " + this.id(), stat.amount(), stat.operation());
    }
}
