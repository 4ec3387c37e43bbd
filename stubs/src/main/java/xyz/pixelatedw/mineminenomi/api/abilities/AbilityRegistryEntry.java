// Stand-in for the base mod's AbilityRegistryEntry: makes a registry value from its id and display name.
package xyz.pixelatedw.mineminenomi.api.abilities;

@FunctionalInterface
public interface AbilityRegistryEntry<T> {
    T get(String id, String name);
}
