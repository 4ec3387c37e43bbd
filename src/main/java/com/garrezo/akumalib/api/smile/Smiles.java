/*
 * Smile items keep their state in an "akumalib_smile" compound inside the stack's root tag: the
 * zoan id as a string, two RGB colours, an optional sealed byte array and an identified flag. make
 * rolls success against a tier-based chance and stack writes the tag; of(ItemStack) reads it back
 * through tag() and SmileSeal.open. eat and give move the SmileData onto an entity's devil fruit
 * capability, which must also be a SmileCarrier, then unlock what abilities() lists and sync from
 * the server. keepTheAbilities lets those same abilities pass unlock events.
 */
package com.garrezo.akumalib.api.smile;

import com.garrezo.akumalib.commands.SmileCommand;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.init.AkumaItems;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.api.events.ability.UnlockAbilityEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.handlers.ability.ProgressionHandler;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;
import xyz.pixelatedw.mineminenomi.init.ModFruits;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;

/** Making, reading, eating and granting Smile items. */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Smiles
{
	/** Lowest hue a smile rolls, in degrees. */
	public static final float MIN_HUE = 40F;

	// NBT keys of the smile tag.
	private static final String IDENTIFIED = "identified";
	/**
	 * tag() rejects a stack whose zoan value is missing, is not a string or does not parse as a
	 * resource location.
	 */
	private static final String ZOAN = "zoan";
	private static final String COLOURS = "colours";
	private static final String SEALED = "sealed";

	/**
	 * colours() hands out a copy of these whenever a stack stores fewer than two colours.
	 */
	private static final int[] DEFAULT_COLOURS = {0xA0203C, 0xF2A050};

	private Smiles()
	{
	}

	/**
	 * Only the four zoan fruit types count; any item that is not an AkumaNoMiItem gives false.
	 */
	public static boolean isZoan(Item item)
	{
		if (item instanceof AkumaNoMiItem fruit)
		{
			FruitType type = fruit.getType();
			return type == FruitType.ZOAN || type == FruitType.ANCIENT_ZOAN || type == FruitType.MYTHICAL_ZOAN || type == FruitType.ARTIFICIAL_ZOAN;
		}
		return false;
	}

	public static boolean isZoan(ResourceLocation zoan)
	{
		return isZoan(ForgeRegistries.ITEMS.getValue(zoan));
	}

	/** Chance, from the server config by fruit tier, that a made Smile is the real fruit. */
	public static double successChance(ResourceLocation zoan)
	{
		// An id that is not a fruit counts as tier 1, and every tier from 3 up shares the tier-3
		// setting; a tier-2 setting of 25 gives 0.25.
		int tier = ForgeRegistries.ITEMS.getValue(zoan) instanceof AkumaNoMiItem fruit ? fruit.getTier() : 1;
		return (tier >= 3 ? AkumaServerConfig.SMILE_SUCCESS_CHANCE_TIER_3.get() : tier == 2 ? AkumaServerConfig.SMILE_SUCCESS_CHANCE_TIER_2.get()
				: AkumaServerConfig.SMILE_SUCCESS_CHANCE_TIER_1.get()) / 100D;
	}

	public static ItemStack make(ResourceLocation zoan, RandomSource rng)
	{
		return make(zoan, rng, successChance(zoan));
	}

	public static ItemStack make(ResourceLocation zoan, RandomSource rng, double successChance)
	{
		// A non-zoan id gives the empty stack instead of a smile.
		if (!isZoan(zoan))
		{
			return ItemStack.f_41583_;
		}
		// The roll is compared against the chance, so a chance of 0.25 succeeds on a roll of 0.1
		// and fails on 0.4.
		boolean success = rng.m_188500_() < successChance;
		// Only failed smiles get a form; abilities() relies on a successful smile having a null
		// form.
		return stack(new SmileData(zoan, success, success ? null : SmileForms.pick(zoan, rng), rollHue(rng)));
	}

	/** A random hue from MIN_HUE up to MIN_HUE + 280 degrees. */
	public static float rollHue(RandomSource rng)
	{
		// A roll of 0.5 gives 40 + 140 = 180 degrees, and a roll of 0 gives 40.
		return MIN_HUE + rng.m_188501_() * 280F;
	}

	public static ItemStack stack(SmileData data)
	{
		// A fresh random source is used, so stacking the same data twice can give different
		// colours.
		return stack(data, randomColours(RandomSource.m_216327_()));
	}

	public static ItemStack stack(SmileData data, int[] colours)
	{
		ItemStack stack = new ItemStack(AkumaItems.SMILE.get());
		CompoundTag tag = new CompoundTag();
		tag.m_128359_(ZOAN, data.zoan().toString());
		// The clone keeps later changes to the caller's array from reaching the stored tag.
		tag.m_128385_(COLOURS, colours.clone());
		// Without a seal, of(ItemStack) finds no SmileData, and eat refuses the stack as blank.
		byte[] seal = SmileSeal.seal(data);
		if (seal != null)
		{
			tag.m_128382_(SEALED, seal);
		}
		stack.m_41784_().m_128365_("akumalib_smile", tag);
		return stack;
	}

	/** Two random colours with nearby hues: a darker one and a brighter one. */
	public static int[] randomColours(RandomSource rng)
	{
		float hue = rng.m_188501_();
		// The second hue sits 0.04 to 0.12 away in a random direction; adding 1 before the modulo
		// wraps it into range, so 0.02 minus 0.1 becomes 0.92.
		float end = (hue + (rng.m_188499_() ? 1 : -1) * (0.04F + rng.m_188501_() * 0.08F) + 1F) % 1F;
		// The first colour gets saturation 0.6 to 0.9 and brightness 0.5 to 0.8, the second 0.5 to
		// 0.8 and 0.9 to 1; the mask drops alpha.
		return new int[]{Mth.m_14169_(hue, 0.6F + rng.m_188501_() * 0.3F, 0.5F + rng.m_188501_() * 0.3F) & 0xFFFFFF,
				Mth.m_14169_(end, 0.5F + rng.m_188501_() * 0.3F, 0.9F + rng.m_188501_() * 0.1F) & 0xFFFFFF};
	}

	/** Falls back to the default colours when the stack has too few. */
	public static int[] colours(ItemStack stack)
	{
		int[] colours = tag(stack).map(tag -> tag.m_128465_(COLOURS)).orElse(new int[0]);
		// A stack holding a single colour falls back to the defaults.
		return colours.length >= DEFAULT_COLOURS.length ? colours : DEFAULT_COLOURS.clone();
	}

	public static Optional<ResourceLocation> zoanOf(ItemStack stack)
	{
		// Parsing cannot yield null here, since tag() already rejected ids that fail to parse.
		return tag(stack).map(tag -> ResourceLocation.m_135820_(tag.m_128461_(ZOAN)));
	}

	public static Optional<SmileData> of(ItemStack stack)
	{
		Optional<ResourceLocation> zoan = zoanOf(stack);
		// zoanOf maps the same tag(), so when zoan is present the tag is too, and the get() below
		// cannot fail.
		Optional<CompoundTag> tag = tag(stack);
		// 7 is the byte array tag type
		if (zoan.isEmpty() || !tag.get().m_128425_(SEALED, Tag.TAG_BYTE_ARRAY))
		{
			return Optional.empty();
		}
		// The seal is opened against the zoan read from the plain tag.
		return SmileSeal.open(zoan.get(), tag.get().m_128463_(SEALED));
	}

	private static Optional<CompoundTag> tag(ItemStack stack)
	{
		// The root tag may be null on a stack that never had one.
		CompoundTag root = stack.m_41783_();
		// 10 is the compound tag type
		if (!stack.m_150930_(AkumaItems.SMILE.get()) || root == null || !root.m_128425_("akumalib_smile", Tag.TAG_COMPOUND))
		{
			return Optional.empty();
		}
		CompoundTag tag = root.m_128469_("akumalib_smile");
		// 8 is the string tag type
		if (!tag.m_128425_(ZOAN, Tag.TAG_STRING) || ResourceLocation.m_135820_(tag.m_128461_(ZOAN)) == null)
		{
			return Optional.empty();
		}
		return Optional.of(tag);
	}

	public static boolean isIdentified(ItemStack stack)
	{
		// A missing key reads as false, and non-smile stacks are never identified.
		return tag(stack).map(tag -> tag.m_128471_(IDENTIFIED)).orElse(false);
	}

	public static void identify(ItemStack stack)
	{
		// The flag is written into the stack's own nested compound, so it stays on that stack; a
		// non-smile stack is left alone.
		tag(stack).ifPresent(tag -> tag.m_128379_(IDENTIFIED, true));
	}

	public static Optional<SmileData> of(LivingEntity entity)
	{
		// Mapping to null yields empty, so an entity whose capability is no SmileCarrier, or
		// carries no smile, gives empty.
		return DevilFruitCapability.get(entity).map(fruit -> fruit instanceof SmileCarrier carrier ? carrier.akumalib$smile() : null);
	}

	/** The fruit an entity counts as: a successful smile's zoan, otherwise the fruit it ate. */
	public static Optional<AkumaNoMiItem> countsAs(LivingEntity entity)
	{
		Optional<SmileData> smile = of(entity);
		if (smile.isPresent())
		{
			// A failed smile gives empty here rather than falling through to the eaten fruit.
			return smile.filter(SmileData::success)
					.map(data -> ForgeRegistries.ITEMS.getValue(data.zoan()))
					.filter(AkumaNoMiItem.class::isInstance).map(AkumaNoMiItem.class::cast);
		}
		return DevilFruitCapability.get(entity)
				.map(IDevilFruit::getDevilFruitItem)
				.filter(AkumaNoMiItem.class::isInstance).map(AkumaNoMiItem.class::cast);
	}

	/** The registry id of the Zoan fruit the entity counts as, if any. */
	public static Optional<ResourceLocation> sample(LivingEntity entity)
	{
		// Non-zoan fruits are dropped before taking the registry key.
		return countsAs(entity).filter(Smiles::isZoan).map(ForgeRegistries.ITEMS::getKey);
	}

	public static List<AbilityCore<?>> abilities(SmileData data)
	{
		// A successful smile gets a copy of the real fruit's abilities.
		if (data.success() && ForgeRegistries.ITEMS.getValue(data.zoan()) instanceof AkumaNoMiItem fruit)
		{
			return List.copyOf(fruit.getAbilities());
		}
		// A failed smile gets its form's abilities; anything else, such as a success whose id is
		// no fruit, gets none.
		if (!data.success() && data.form() != null)
		{
			return SmileForms.get(data.zoan(), data.form()).map(SmileForm::abilities).orElse(List.of());
		}
		return List.of();
	}

	/** Eats a Smile; a blank one is refused, and an eater who already has a fruit dies. */
	public static boolean eat(Player player, ItemStack stack)
	{
		Optional<SmileData> smile = of(stack);
		// The zoan check is repeated because the stored id may no longer name a zoan fruit.
		if (smile.isEmpty() || !isZoan(smile.get().zoan()))
		{
			player.m_5661_(Component.m_237115_("item.akumalib.smile.blank"), true);
			return false;
		}
		IDevilFruit cap = DevilFruitCapability.get(player).orElse(null);
		if (cap == null)
		{
			// Without a capability nothing happens, and false is returned as for a blank smile.
			return false;
		}
		if (cap.hasAnyDevilFruit())
		{
			// A second fruit kills the eater.
			player.m_6469_(ModDamageSources.getInstance().devilsCurse(), Float.MAX_VALUE);
		}
		else
		{
			give(player, smile.get());
		}
		return true;
	}

	/** Gives the smile to the entity, unlocks its abilities and syncs it on the server. */
	public static void give(LivingEntity entity, SmileData data)
	{
		IDevilFruit cap = DevilFruitCapability.get(entity).orElse(null);
		// Entities whose capability is not a SmileCarrier are left unchanged.
		if (!(cap instanceof SmileCarrier carrier))
		{
			return;
		}
		// The capability records the Smile item as the fruit; the real zoan lives only in the
		// SmileData.
		cap.setDevilFruit(AkumaItems.SMILE.getId());
		carrier.akumalib$setSmile(data);
		for (AbilityCore<?> ability : abilities(data))
		{
			AbilityHelper.checkAndUnlockAbility(entity, ability);
		}

		// A successful Hito Hito smile also checks the racial unlocks.
		if (data.success() && data.zoan().equals(ModFruits.HITO_HITO_NO_MI.getId()) && entity instanceof Player player)
		{
			ProgressionHandler.checkForRacialUnlocks(player);
		}

		// Form refresh and syncing run only on the server, after the fruit and abilities are set,
		// so clients receive the final state.
		if (!entity.m_9236_().m_5776_())
		{
			SmileForms.refresh(entity);
			ModNetwork.sendToAllTrackingAndSelf(new SSyncDevilFruitPacket(entity), entity);
			if (entity instanceof ServerPlayer player)
			{
				ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
			}
		}
	}

	@SubscribeEvent
	public static void keepTheAbilities(UnlockAbilityEvent event)
	{
		Optional<SmileData> smile = of(event.getEntity());
		if (smile.isEmpty())
		{
			return;
		}
		AbilityCore<?> core = event.getAbilityCore();
		// ALLOW is set only for abilities on the smile's list that pass any unlock check;
		// otherwise the result is left untouched.
		if (abilities(smile.get()).contains(core) && (!core.hasUnlockCheck() || core.canUnlock(event.getEntity())))
		{
			event.setResult(Event.Result.ALLOW);
		}
	}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event)
	{
		SmileCommand.register(event.getDispatcher());
	}

	public static void checkAbilities(LivingEntity entity)
	{
		// This re-runs the unlock checks for the current smile and does nothing without one.
		of(entity).ifPresent(data -> abilities(data).forEach(ability -> AbilityHelper.checkAndUnlockAbility(entity, ability)));
	}
}
