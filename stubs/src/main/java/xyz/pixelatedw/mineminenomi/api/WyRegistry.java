// Stand-in for the base mod's WyRegistry: the keys of the base mod's own registries and handles to those registries.
package xyz.pixelatedw.mineminenomi.api;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

/**
 * Holds one registry key per kind of entry, all under the "mineminenomi" namespace, and suppliers
 * that look up the Forge registry for a key each time they are asked; particle effects get a key
 * but no supplier here.
 */
public class WyRegistry {
    public static class Keys {
        public static final ResourceKey<Registry<AbilityCore<?>>> ABILITIES = key("abilities");
        public static final ResourceKey<Registry<MorphInfo>> MORPHS = key("morphs");
        public static final ResourceKey<Registry<ParticleEffect<?>>> PARTICLE_EFFECTS = key("particle_effects");
        public static final ResourceKey<Registry<Faction>> FACTIONS = key("factions");
        public static final ResourceKey<Registry<Race>> RACES = key("races");
        public static final ResourceKey<Registry<FightingStyle>> FIGHTING_STYLES = key("fighting_styles");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.m_135788_(new ResourceLocation("mineminenomi", name));
        }
    }

    public static final Supplier<IForgeRegistry<AbilityCore<?>>> ABILITIES = () -> ForgeRegistry.of(Keys.ABILITIES);
    public static final Supplier<IForgeRegistry<MorphInfo>> MORPHS = () -> ForgeRegistry.of(Keys.MORPHS);
    public static final Supplier<IForgeRegistry<Faction>> FACTIONS = () -> ForgeRegistry.of(Keys.FACTIONS);
    public static final Supplier<IForgeRegistry<Race>> RACES = () -> ForgeRegistry.of(Keys.RACES);
    public static final Supplier<IForgeRegistry<FightingStyle>> FIGHTING_STYLES = () -> ForgeRegistry.of(Keys.FIGHTING_STYLES);
}
