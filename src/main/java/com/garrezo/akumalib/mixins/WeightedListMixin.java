package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.List;

import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.util.WeightedList;

/**
 * Replaces the pick of a {@link WeightedList} with more than one entry by one that always ends:
 * a random entry whose weight exceeds the roll is taken, otherwise the first such entry in list
 * order, and {@code null} if no entry qualifies. Lists with at most one entry keep the original
 * pick.
 */
@Mixin(value = WeightedList.class, remap = false)
public abstract class WeightedListMixin
{

	@Shadow
	@Final
	private List<?> entries;

	@Shadow
	private int maxWeight;

	@Inject(method = "pick", at = @At("HEAD"), cancellable = true, remap = false)
	private void akumalib$pickThatEnds(RandomSource random, CallbackInfoReturnable<Object> ci)
	{
		// Lists of zero or one entry, or a disabled guard, fall through to the original pick.
		int size = this.entries.size();
		if (!BaseModFixes.crashGuards || size <= 1)
			return;

		// The roll lies in [0, maxWeight); maxWeight has to be positive here, because nextInt
		// throws otherwise.
		int total = random.m_188503_(this.maxWeight);
		// A random starting entry is tried first, so the pick is not always the first qualifying
		// entry in the list.
		int start = random.m_188503_(size);
		if (this.akumalib$passes(start, total))
		{
			ci.setReturnValue(this.akumalib$entry(start).akumalib$object());
			return;
		}

		// The fallback scans in list order, so the result is always decided within size steps.
		for (int i = 0; i < size; i++)
		{
			if (this.akumalib$passes(i, total))
			{
				ci.setReturnValue(this.akumalib$entry(i).akumalib$object());
				return;
			}
		}

		// Returns null when no weight exceeds the roll, so callers have to accept null.
		ci.setReturnValue(null);
	}

	@Unique
	private WeightedListEntryAccessor akumalib$entry(int i)
	{
		return (WeightedListEntryAccessor) this.entries.get(i);
	}

	/** Whether the entry's weight is over the roll; a NaN weight never passes. */
	@Unique
	private boolean akumalib$passes(int i, int total)
	{
		return this.akumalib$entry(i).akumalib$weight() > total;
	}

}
