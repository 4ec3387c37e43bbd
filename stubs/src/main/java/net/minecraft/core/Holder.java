// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder: a value, either direct or a registry reference with key and tags.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(ResourceLocation): whether this is the registry entry with that id */
    boolean m_203373_(ResourceLocation id);

    /** is(TagKey): whether the entry carries the tag */
    boolean m_203656_(TagKey<T> tag);

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** direct: a holder of a value that is not in a registry */
    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203373_(ResourceLocation id) {
            return false;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return false;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }
    }

    /** A registry entry: its key, its value and the tags bound to it. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** key */
        public ResourceKey<T> m_205785_() {
            return key;
        }

        /** bindTags: replaces the tags of the entry */
        public void m_205769_(Collection<TagKey<T>> newTags) {
            tags.clear();
            tags.addAll(newTags);
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203373_(ResourceLocation id) {
            return key.m_135782_().equals(id);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
