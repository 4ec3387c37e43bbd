/*
 * Registers the codec for the roll table global loot modifier in the akumalib namespace. The
 * DeferredRegister only takes effect once it is attached to the mod event bus, and ROLL_TABLE
 * resolves only after that.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.loot.AkumaRollTableModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Global loot modifiers of AkumaLib.
 */
public class AkumaLootModifiers
{
	public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "akumalib");

	/**
	 * CODEC is passed as the supplier itself, so it is read when registration fires rather than
	 * here.
	 */
	public static final RegistryObject<Codec<AkumaRollTableModifier>> ROLL_TABLE = LOOT_MODIFIERS.register("roll_table", AkumaRollTableModifier.CODEC);

}
