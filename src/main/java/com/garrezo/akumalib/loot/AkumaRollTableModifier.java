package com.garrezo.akumalib.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Rolls another loot table and adds the result to the generated loot.
 *
 * <p>Two modes. <b>APPEND</b> (the default) adds the sub-table's result after whatever the host
 * table already produced. <b>COMPETE</b> rolls the sub-table separately and puts its result in
 * front of the host's loot.
 *
 * <p>JSON fields: {@code "type": "akumalib:roll_table"}, {@code "table"} and an optional
 * {@code "mode"} ({@code "append"} or {@code "compete"}).
 */
public class AkumaRollTableModifier extends LootModifier
{
	public enum Mode
	{
		APPEND, COMPETE;

		/**
		 * Mode names are matched case-insensitively, so "APPEND", "Append" and "append" all decode
		 * the same way. Encoding always writes the lower-case name.
		 */
		private static final Codec<Mode> CODEC = Codec.STRING.comapFlatMap(s -> {
			for (Mode m : values()) if (m.name().equalsIgnoreCase(s)) return DataResult.success(m);
			// An unknown mode fails decoding with this message and does not fall back to APPEND.
			// Only a missing "mode" field gets the default.
			return DataResult.error(() -> "Unknown akumalib:roll_table mode '" + s + "', expected \"append\" or \"compete\"");
		}, m -> m.name().toLowerCase(java.util.Locale.ROOT));
	}

	/**
	 * Memoized so that the codec is built once, on first use, and each later call returns that
	 * same instance.
	 */
	public static final Supplier<Codec<AkumaRollTableModifier>> CODEC = Suppliers.memoize(() -> RecordCodecBuilder.create(inst -> codecStart(inst).and(inst.group(
			ResourceLocation.f_135803_.fieldOf("table").forGetter(m -> m.table),
			Mode.CODEC.optionalFieldOf("mode", Mode.APPEND).forGetter(m -> m.mode)
	)).apply(inst, AkumaRollTableModifier::new)));

	private final ResourceLocation table;
	private final Mode mode;

	/**
	 * Same as the three-argument constructor with APPEND.
	 */
	public AkumaRollTableModifier(LootItemCondition[] conditions, ResourceLocation table)
	{
		this(conditions, table, Mode.APPEND);
	}

	public AkumaRollTableModifier(LootItemCondition[] conditions, ResourceLocation table, Mode mode)
	{
		super(conditions);
		this.table = table;
		this.mode = mode;
	}

	@Override
	protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> list, LootContext ctx)
	{
		LootTable sub = ctx.m_278643_().m_278676_(this.table);
		// If the lookup returns f_79105_, the host's loot is returned untouched, in either mode.
		if (sub == LootTable.f_79105_) return list;

		// Both modes roll the sub-table into its own list first, so that fruits which dfbox files
		// removed from a Devil Fruit box are taken out of that box's roll.
		java.util.List<ItemStack> rolled = new java.util.ArrayList<>();
		sub.m_79131_(ctx, rolled::add);
		if (DevilFruitBoxData.guards(this.table)) DevilFruitBoxData.guardResult(this.table, java.util.List.copyOf(rolled), rolled);

		// APPEND puts the sub-table's stacks after the host's own.
		if (this.mode == Mode.APPEND)
		{
			// Append the results of the sub-table to whatever the host table already generated.
			list.addAll(rolled);
			return list;
		}

		// COMPETE: put the sub-table's result in front of the host's loot.
		// An empty roll leaves the list as it was. Otherwise the rolled stacks keep their own
		// order at indices 0 to n-1, and the host's loot shifts after them.
		if (!rolled.isEmpty()) list.addAll(0, rolled);
		return list;
	}

	@Override
	public Codec<? extends IGlobalLootModifier> codec()
	{
		return CODEC.get();
	}
}
