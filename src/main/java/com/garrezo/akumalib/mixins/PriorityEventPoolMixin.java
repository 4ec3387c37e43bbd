/*
 * Keeps, for each pool, a list copy of the pool's event stream, built on first use and dropped
 * after every add, remove or clear. With BaseModFixes.abilityDataReads on, dispatch and
 * dispatchCancelable iterate that list and skip their original bodies. With the flag off, the
 * originals run, though the list is still dropped on each change.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.util.PriorityEventPool;

// Caches the ordered event list and rebuilds it only after the pool changes,
// instead of building the stream on every dispatch.
@Mixin(value = PriorityEventPool.class, remap = false)
public abstract class PriorityEventPoolMixin<E>
{
	/**
	 * Null means stale, and the list is rebuilt from getEventsStream on the next read, in the
	 * order that stream yields.
	 */
	@Unique private List<E> akumalib$inOrder;

	@Shadow public abstract Stream<E> getEventsStream();

	@Unique
	private List<E> akumalib$inOrder()
	{
		List<E> events = this.akumalib$inOrder;

		if (events == null)
		{
			// This is a fresh list, so events added or removed while a dispatch loops only clear
			// the field, and the loop keeps going over the old list.
			events = this.getEventsStream().collect(Collectors.toList());
			this.akumalib$inOrder = events;
		}

		return events;
	}

	/**
	 * Each invalidation runs after the pool change returns, so the next build sees the new
	 * contents.
	 */
	@Inject(method = "addEvent(ILjava/lang/Object;)V", at = @At("RETURN"))
	private void akumalib$changedByAdd(int priority, Object event, CallbackInfo ci)
	{
		this.akumalib$inOrder = null;
	}

	@Inject(method = "removeEvent", at = @At("RETURN"))
	private void akumalib$changedByRemove(Object event, CallbackInfo ci)
	{
		this.akumalib$inOrder = null;
	}

	@Inject(method = "clearEvents()V", at = @At("RETURN"))
	private void akumalib$changedByClear(CallbackInfo ci)
	{
		this.akumalib$inOrder = null;
	}

	@Inject(method = "clearEvents(I)V", at = @At("RETURN"))
	private void akumalib$changedByClearOf(int priority, CallbackInfo ci)
	{
		this.akumalib$inOrder = null;
	}

	@Inject(method = "dispatch", at = @At("HEAD"), cancellable = true)
	private void akumalib$fireInKeptOrder(Consumer<E> consumer, CallbackInfo ci)
	{
		if (BaseModFixes.abilityDataReads)
		{
			List<E> events = this.akumalib$inOrder();
			for (int i = 0, size = events.size(); i < size; i++)
			{
				consumer.accept(events.get(i));
			}
			ci.cancel();
		}
	}

	@Inject(method = "dispatchCancelable", at = @At("HEAD"), cancellable = true)
	private void akumalib$askInKeptOrder(Predicate<E> predicate, CallbackInfoReturnable<Boolean> cir)
	{
		if (BaseModFixes.abilityDataReads)
		{
			List<E> events = this.akumalib$inOrder();
			boolean cancelled = false;
			for (int i = 0, size = events.size(); i < size; i++)
			{
				// Every predicate is tested, even after one returns true, and the result is their
				// OR. Example: false, true, false tests all three and returns true.
				cancelled |= predicate.test(events.get(i));
			}
			cir.setReturnValue(cancelled);
		}
	}
}
