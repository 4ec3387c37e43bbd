package com.garrezo.akumalib.api.effects;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps the effect tags that are declared as mutually exclusive groups.
 * Register a group with {@link #exclusive(TagKey)} and read it back with
 * {@link #isExclusive(TagKey)}.
 *
 * <p>Membership is declared in the tag's own JSON:</p>
 * <pre>{@code
 * // data/<your ns>/tags/mob_effect/<your state>.json
 * { "values": [ "<your ns>:first", "<your ns>:second" ] }
 * }</pre>
 */
public final class AkumaEffectGroups {
    /**
     * A set, so declaring the same tag twice keeps one entry; copy-on-write lets readers stream it
     * while another thread registers a group.
     */
    private static final Set<TagKey<MobEffect>> EXCLUSIVE = new CopyOnWriteArraySet<>();

    private AkumaEffectGroups() {
    }

    /**
     * Declares the effect tag at {@code id} as mutually exclusive.
     */
    public static TagKey<MobEffect> exclusive(ResourceLocation id) {
        // Builds a key in the mob effect registry; two calls with the same id yield equal keys, so
        // either overload registers the same group.
        var key = TagKey.m_203882_(Registries.f_256929_, id);
        EXCLUSIVE.add(key);
        return key;
    }

    /**
     * Declares an existing effect tag as mutually exclusive.
     */
    public static TagKey<MobEffect> exclusive(TagKey<MobEffect> key) {
        EXCLUSIVE.add(key);
        return key;
    }

    public static boolean isExclusive(TagKey<MobEffect> key) {
        return EXCLUSIVE.contains(key);
    }

    /**
     * Every mutually exclusive group this effect takes a place in.
     */
    public static List<TagKey<MobEffect>> groupsOf(MobEffect effect) {
        // The list follows the set's insertion order; an effect in no declared group gets an empty
        // list.
        return EXCLUSIVE.stream().filter(key -> isIn(effect, key)).toList();
    }

    /**
     * Whether the effect is in the tag; an effect without a registry holder
     * belongs to no tag.
     */
    public static boolean isIn(MobEffect effect, TagKey<MobEffect> tag) {
        // Membership is read from the holder's bound tags, so it is false until tags are loaded.
        return ForgeRegistries.MOB_EFFECTS.getHolder(effect)
                .map(holder -> holder.m_203656_(tag))
                .orElse(false);
    }
}
