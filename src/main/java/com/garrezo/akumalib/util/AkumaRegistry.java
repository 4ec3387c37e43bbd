/*
 * Gives one mod a single entry point for registering its content with Forge and Mine Mine no Mi
 * registries, while it builds an English translation table alongside. The constructor creates one
 * DeferredRegister per registry, all bound to the mod id. Most register methods turn a display
 * name into a resource path with WyHelper.getResourceName, store the display name under a
 * translation key in the shared lang map, and hand a supplier to the matching register.
 * Translation entries are written at once, but suppliers run only when Forge fires registration
 * for a DeferredRegister attached to the mod event bus. Static helpers prepare entity type
 * builders that callers build and then pass to registerEntityType.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.loot.DevilFruitBoxData;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyDebug;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityGroups;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class AkumaRegistry {
	/**
	 * Public so the mod can attach each register to its event bus and read the entries. The fluid,
	 * fluid type, worldgen codec, structure, feature and placement modifier registers have no
	 * helper method in this class.
	 */
	public final DeferredRegister<AbilityCore<?>> ABILITIES;
	public final DeferredRegister<Attribute> ATTRIBUTES;
	public final DeferredRegister<Block> BLOCKS;
	public final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS;
	public final DeferredRegister<MobEffect> EFFECTS;
	public final DeferredRegister<EntityType<?>> ENTITY_TYPES;
	public final DeferredRegister<Item> ITEMS;
	public final DeferredRegister<MorphInfo> MORPHS;
	public final DeferredRegister<ParticleEffect<?>> PARTICLE_EFFECTS;
	public final DeferredRegister<ParticleType<?>> PARTICLE_TYPES;
	public final DeferredRegister<SoundEvent> SOUNDS;
	public final DeferredRegister<Fluid> FLUIDS;
	public final DeferredRegister<FluidType> FLUID_TYPES;
	public final DeferredRegister<Profession> PROFESSIONS;
	public final DeferredRegister<MenuType<?>> MENUS;
	public final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES;
	public final DeferredRegister<RecipeType<?>> RECIPE_TYPES;
	public final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS;
	public final DeferredRegister<Codec<? extends DensityFunction>> DENSITY_FUNCTION_TYPES;
	public final DeferredRegister<Codec<? extends BiomeSource>> BIOME_SOURCES;
	public final DeferredRegister<Codec<? extends ChunkGenerator>> CHUNK_GENERATORS;
	public final DeferredRegister<StructureType<?>> STRUCTURE_TYPES;
	public final DeferredRegister<StructurePlacementType<?>> STRUCTURE_PLACEMENT_TYPES;
	public final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES;
	public final DeferredRegister<Feature<?>> FEATURES;
	public final DeferredRegister<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPES;

	/**
	 * Namespace for every registry name and part of most translation keys.
	 */
	private final String modid;
	/**
	 * Maps translation key to display text. A put replaces any earlier value, so a repeated key
	 * keeps only the last text, and only registerName reports the repeat, in debug mode.
	 */
	private final HashMap<String, String> langMap = new HashMap<String, String>();

	/**
	 * Only creates empty registers. The mod id is used unchanged as the namespace, so
	 * ResourceLocation construction later depends on it being a valid namespace.
	 */
	public AkumaRegistry(String modid) {
		this.modid = modid;
		this.ABILITIES = DeferredRegister.create(WyRegistry.Keys.ABILITIES, modid);
		this.ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, modid);
		this.BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, modid);
		this.CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, modid);
		this.EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, modid);
		this.ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, modid);
		this.ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, modid);
		this.MORPHS = DeferredRegister.create(WyRegistry.Keys.MORPHS, modid);
		this.PARTICLE_EFFECTS = DeferredRegister.create(WyRegistry.Keys.PARTICLE_EFFECTS, modid);
		this.PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, modid);
		this.SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, modid);
		this.FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, modid);
		this.FLUID_TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, modid);
		this.PROFESSIONS = DeferredRegister.create(AkumaProfessionRegistry.KEY, modid);
		this.MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, modid);
		this.BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, modid);
		this.RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, modid);
		this.RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, modid);
		this.DENSITY_FUNCTION_TYPES = DeferredRegister.create(Registries.f_256746_, modid);
		this.BIOME_SOURCES = DeferredRegister.create(Registries.f_256826_, modid);
		this.CHUNK_GENERATORS = DeferredRegister.create(Registries.f_256783_, modid);
		this.STRUCTURE_TYPES = DeferredRegister.create(Registries.f_256938_, modid);
		this.STRUCTURE_PLACEMENT_TYPES = DeferredRegister.create(Registries.f_256888_, modid);
		this.STRUCTURE_PIECE_TYPES = DeferredRegister.create(Registries.f_256786_, modid);
		this.FEATURES = DeferredRegister.create(Registries.f_256833_, modid);
		this.PLACEMENT_MODIFIER_TYPES = DeferredRegister.create(Registries.f_256843_, modid);
	}

	public String getModId() {
		return this.modid;
	}

	/**
	 * Returns the live map, not a copy, so entries added later by the register methods show up
	 * through it.
	 */
	public HashMap<String, String> getLangMap() {
		return this.langMap;
	}

	/*
	Builds the translation key, reports a duplicate key in debug mode and stores the value in the lang map
	 */
	public synchronized String registerName(ModRegistry.I18nCategory category, String key, String value) {
		// The raw key is not passed through getResourceName, so callers must supply it already
		// formatted. Example: a category id "ability", mod id "akumalib" and key "dash" give
		// "ability.akumalib.dash".
		String name = category.getId()+"."+modid+"."+key;

		// Outside debug mode a repeated key is overwritten silently. In debug mode it is logged
		// and then still overwritten by the put below.
		if(WyDebug.isDebug() && getLangMap().containsKey(name)) {
			WyDebug.error(name + " key has already been registered!");
		}

		getLangMap().put(name, value);
		return name;
	}

	/**
	 * The lock on this instance is already held when registerName is called, and Java monitors are
	 * reentrant, so the nested synchronized call does not block.
	 */
	public synchronized String registerAbilityName(String key, String name) {
		return registerName(ModRegistry.I18nCategory.ABILITY, key, name);
	}

	/**
	 * The name is used unformatted both as the translation key suffix and as the registry path,
	 * and the description becomes the translation text. entry.get receives both values only when
	 * Forge creates the ability.
	 */
	public synchronized <T extends IAbility> RegistryObject<AbilityCore<T>> registerAbility(String name,
																						   String description,
																					 		AbilityRegistryEntry<AbilityCore<T>> entry) {
		registerName(ModRegistry.I18nCategory.ABILITY, name, description);
		return this.ABILITIES.register(name, () -> entry.get(name, description));
	}

	/**
	 * Example: if getResourceName yields "dodge", the registry path is "generic.dodge" and the
	 * translation key is "attribute.name.generic.<modid>.dodge", so the mod id sits inside the key
	 * but outside the path.
	 */
	public synchronized RegistryObject<Attribute> registerAttribute(String name, Supplier<Attribute> attribute) {
		String resourceName = WyHelper.getResourceName(name);
		getLangMap().put("attribute.name.generic." + modid + "." + resourceName, name);
		return this.ATTRIBUTES.register("generic." + resourceName, attribute);
	}

	/**
	 * Registers the block item with default Item.Properties.
	 */
	public synchronized <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> supplier) {
		return registerBlock(name, supplier,  new Item.Properties());
	}

	/**
	 * The block and its BlockItem share one path, and both a block.* and an item.* translation
	 * entry are written with the same display name.
	 */
	public synchronized <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> supplier, Item.Properties properties) {
		String resourceName = WyHelper.getResourceName(name);
		getLangMap().put("block." + modid + "." + resourceName, name);
		RegistryObject<T> block = this.BLOCKS.register(resourceName, supplier);
		// block.get() runs only when the item is created. This works because Forge fills the block
		// registry before the item registry; calling get before the block exists would throw.
		registerItem(name, () -> new BlockItem(block.get(), properties));
		return block;
	}

	/**
	 * Same as the overload above, except that the caller builds the BlockItem from the created
	 * block.
	 */
	public synchronized <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> supplier,
																	  Function<T, BlockItem> itemSupplier) {
		String resourceName = WyHelper.getResourceName(name);
		getLangMap().put("block." + modid + "." + resourceName, name);
		RegistryObject<T> block = this.BLOCKS.register(resourceName, supplier);
		registerItem(name, () -> itemSupplier.apply(block.get()));
		return block;
	}

	/**
	 * Writes only the block.* translation and registers no item.
	 */
	public synchronized <T extends Block> RegistryObject<T> registerBlockOnly(String name, Supplier<T> supplier) {
		String resourceName = WyHelper.getResourceName(name);
		getLangMap().put("block." + modid + "." + resourceName, name);
		return this.BLOCKS.register(resourceName, supplier);
	}

	/**
	 * The path is derived from the display name and the overload below formats it again, so
	 * getResourceName is applied twice on this route.
	 */
	public synchronized <T extends MobEffect> RegistryObject<T> registerEffect(String effectName, Supplier<T> effect) {
		return registerEffect(effectName, WyHelper.getResourceName(effectName), effect);
	}

	/**
	 * The resource name always goes through getResourceName here, so a raw string may be passed.
	 * The display name serves only as translation text.
	 */
	public synchronized <T extends MobEffect> RegistryObject<T> registerEffect(String effectName, String resourceName, Supplier<T> effect) {
		resourceName = WyHelper.getResourceName(resourceName);
		getLangMap().put("effect." + modid + "." + resourceName, effectName);
		return this.EFFECTS.register(resourceName, effect);
	}

	/**
	 * Defaults the classification to MISC.
	 */
	public static <T extends Entity> EntityType.Builder<T> createEntityType(EntityType.EntityFactory<T> factory) {
		return createEntityType(factory, MobCategory.MISC);
	}

	/**
	 * Returns an unbuilt builder, so callers can change settings before building. Nothing is
	 * registered until the built type is passed to registerEntityType. Every builder made here
	 * gets tracking range 64, update interval 1 and velocity updates enabled.
	 */
	public static <T extends Entity> EntityType.Builder<T> createEntityType(EntityType.EntityFactory<T> factory, MobCategory classification) {
		EntityType.Builder<T> builder = EntityType.Builder.m_20704_(factory, classification);
		builder.setTrackingRange(64);
		builder.setShouldReceiveVelocityUpdates(true);
		builder.setUpdateInterval(1);
		builder.m_20699_(0.6F, 1.8F);
		return builder;
	}

	/**
	 * Applies the same settings as createEntityType through chained calls. It accepts only Mob
	 * subclasses and has no default classification.
	 */
	public static <T extends Mob> EntityType.Builder<T> createMobType(EntityType.EntityFactory<T> factory, MobCategory classification) {
		EntityType.Builder<T> builder = EntityType.Builder.m_20704_(factory, classification);
		builder.setTrackingRange(64).setShouldReceiveVelocityUpdates(true).setUpdateInterval(1).m_20699_(0.6F, 1.8F);
		return builder;
	}

	/**
	 * Always uses MISC. It differs from createEntityType only in the last builder call, which
	 * receives 0.75 for both arguments instead of 0.6 and 1.8.
	 */
	public static <T extends Entity> EntityType.Builder<T> createProjectileType(EntityType.EntityFactory<T> factory) {
		EntityType.Builder<T> builder = EntityType.Builder.m_20704_(factory, MobCategory.MISC);
		builder.setTrackingRange(64);
		builder.setShouldReceiveVelocityUpdates(true);
		builder.setUpdateInterval(1);
		builder.m_20699_(0.75F, 0.75F);
		return builder;
	}

	/**
	 * Formats the display name into the resource path.
	 */
	public synchronized <T extends EntityType<? extends Entity>> RegistryObject<T> registerEntityType(String name, Supplier<T> entityType) {
		return registerEntityType(name, WyHelper.getResourceName(name), entityType);
	}

	/**
	 * Unlike registerEffect, this uses resourceName exactly as given, in both the translation key
	 * and the registry path, so it must already be a valid path.
	 */
	public synchronized <T extends EntityType<? extends Entity>> RegistryObject<T> registerEntityType(String name, String resourceName, Supplier<T> entityType) {
		getLangMap().put("entity." + modid + "." + resourceName, name);
		return this.ENTITY_TYPES.register(resourceName, entityType);
	}

	/**
	 * Only the registry path is formatted, and no translation entry is written.
	 */
	public synchronized RegistryObject<CreativeModeTab> registerCreativeTab(String tabName, Supplier<CreativeModeTab> tab) {
		tabName = WyHelper.getResourceName(tabName);
		return this.CREATIVE_MODE_TABS.register(tabName, tab);
	}

	/**
	 * The formatted name is the registry path. The unformatted name is the translation text under
	 * profession.<modid>.<path>.
	 */
	public synchronized <T extends Profession> RegistryObject<T> registerProfession(String unformattedName, Supplier<T> supplier) {
		String name = WyHelper.getResourceName(unformattedName);
		getLangMap().put("profession." + modid + "." + name, unformattedName);
		return this.PROFESSIONS.register(name, supplier);
	}

	/**
	 * The block helpers also call this with the block's display name, so a block and its item get
	 * the same path and text.
	 */
	public synchronized <T extends Item> RegistryObject<T> registerItem(String unformattedName, Supplier<T> supplier) {
		String name = WyHelper.getResourceName(unformattedName);
		getLangMap().put("item." + modid + "." + name, unformattedName);
		return this.ITEMS.register(name, supplier);
	}

	public synchronized<T extends AkumaNoMiItem> RegistryObject<T> registerFruitItem(String unformattedName, Supplier<T> supplier) {
		String name = WyHelper.getResourceName(unformattedName);
		getLangMap().put("item." + modid + "." + name, unformattedName);
		// The fruit group is added at once under the same mod id and path the item will get,
		// before the item itself exists.
		AbilityGroups.addFruitGroup(new ResourceLocation(modid, name));
		RegistryObject<T> nomiItem = this.ITEMS.register(name, supplier);
		// Passes the unresolved RegistryObject, so the box data holds a handle to the fruit and
		// not an item instance.
		DevilFruitBoxData.expectInABox(nomiItem);
		return nomiItem;
	}

	public synchronized RegistryObject<ForgeSpawnEggItem> registerSpawnEggItem(String name, Supplier<ForgeSpawnEggItem> supplier) {
		// Example: the name "Marine" gives the path getResourceName("Marine") + "_spawn_egg" and
		// the text "Spawn Marine".
		String path = WyHelper.getResourceName(name) + "_spawn_egg";
		String displayName = "Spawn " + name;
		getLangMap().put("item." + modid + "." + path, displayName);
		return this.ITEMS.register(path, supplier);
	}

	/**
	 * The name is used as given, with no formatting and no translation entry. The same holds for
	 * block entity types, recipe serializers and morphs below.
	 */
	public synchronized <T extends AbstractContainerMenu> RegistryObject<MenuType<T>> registerMenu(String name, Supplier<MenuType<T>> supplier) {
		return this.MENUS.register(name, supplier);
	}

	public synchronized <T extends BlockEntity> RegistryObject<BlockEntityType<T>> registerBlockEntityType(String name,
	   Supplier<BlockEntityType<T>> supplier) {
		return this.BLOCK_ENTITY_TYPES.register(name, supplier);
	}

	/**
	 * The ResourceLocation is built at call time, so an invalid name throws here and not during
	 * registration. The created RecipeType carries the same id it is registered under.
	 */
	public synchronized <T extends Recipe<?>> RegistryObject<RecipeType<T>> registerRecipeType(String name) {
		ResourceLocation location = new ResourceLocation(this.modid, name);
		return this.RECIPE_TYPES.register(name, () -> RecipeType.simple(location));
	}

	public synchronized <T extends RecipeSerializer<?>> RegistryObject<T> registerRecipeSerializer(String name, Supplier<T> supplier) {
		return this.RECIPE_SERIALIZERS.register(name, supplier);
	}

	public synchronized <T extends MorphInfo> RegistryObject<T> registerMorph(String name, Supplier<T> supplier) {
		return this.MORPHS.register(name, supplier);
	}

	/**
	 * The mod id appears twice in the final id, once as namespace and once in the path:
	 * modid:particle_effect.<modid>.<res>. No translation entry is written.
	 */
	public synchronized <T extends ParticleEffect<?>> RegistryObject<T> registerParticleEffect(String name, Supplier<T> effect) {
		String resourceName = WyHelper.getResourceName(name);
		return this.PARTICLE_EFFECTS.register("particle_effect." + modid + "." + resourceName, effect);
	}

	/**
	 * Only the path is formatted, and no translation entry is written.
	 */
	public synchronized <T extends ParticleType<?>> RegistryObject<T> registerParticleType(String name, Supplier<T> particle) {
		String resourceName = WyHelper.getResourceName(name);
		return this.PARTICLE_TYPES.register(resourceName, particle);
	}

	public synchronized RegistryObject<SoundEvent> registerSound(String name) {
		String soundName = WyHelper.getResourceName(name);
		// Subtitle keys start with the mod id, while the other keys here start with a category.
		this.getLangMap().put(this.modid + ".subtitle." + soundName, name);
		// The supplier builds the event from the same mod id and path that the entry is registered
		// under.
		return this.SOUNDS.register(soundName, () -> SoundEvent.m_262824_(new ResourceLocation(this.modid, soundName)));
	}
}
