/*
 * Hooks OPEntity in two places: the two network sends inside tick, and the extra save and load
 * methods. The aiming field is per-entity state that links the two tick redirects, set by the
 * first send and cleared by the second. The save hook runs after the entity writes its own data,
 * and the load hook runs after it reads its own, so on load the values under these keys replace
 * what the base read left. BaseModFixes.npcBookkeeping gates the packet pairing and
 * BaseModFixes.saveLoad gates both save hooks, each read at call time.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;

// Saves and restores the initialized flag, the spawner-child flag and the
// home position of these mobs, and only sends the second tick packet after
// the first one was sent.
@Mixin(OPEntity.class)
public abstract class OPEntityMixin
{
	@Unique private static final String INITIALIZED = "akumalibInitialized";
	@Unique private static final String SPAWNER_CHILD = "akumalibSpawnerChild";
	@Unique private static final String HOME = "akumalibHome";

	/**
	 * These fields belong to the mod's own class, so no remapping applies, and the load hook
	 * writes them directly.
	 */
	@Shadow(remap = false) private boolean isInitialized;
	@Shadow(remap = false) private boolean isSpawnerChild;
	@Shadow(remap = false) private Optional<Vec3> homePosition;

	@Unique private boolean akumalib$aiming;

	// Remembers that the first packet of the tick went out.
	@Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/init/ModNetwork;sendToAllTracking(Ljava/lang/Object;Lnet/minecraft/world/entity/Entity;)V", ordinal = 0, remap = false), require = 0)
	private void akumalib$aimSent(Object target, Entity entity)
	{
		// This is set even when the fix is off, so the flag already matches the last aim if the
		// fix is turned on later.
		this.akumalib$aiming = true;
		ModNetwork.sendToAllTracking(target, entity);
	}

	@Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/init/ModNetwork;sendToAllTracking(Ljava/lang/Object;Lnet/minecraft/world/entity/Entity;)V", ordinal = 1, remap = false), require = 0)
	private void akumalib$stopSentOnce(Object target, Entity entity)
	{
		// With the fix on, the stop packet is sent once, and only after an aim packet.
		if (!BaseModFixes.npcBookkeeping || this.akumalib$aiming)
		{
			// Trace with the fix on: an aim tick sets the flag, the next stop tick sends and
			// clears it, and later stop ticks send nothing until another aim.
			this.akumalib$aiming = false;
			ModNetwork.sendToAllTracking(target, entity);
		}
	}

	@Inject(method = "addAdditionalSaveData", at = @At("RETURN"))
	private void akumalib$saveWhatIsForgotten(CompoundTag tag, CallbackInfo ci)
	{
		if (!BaseModFixes.saveLoad)
		{
			return;
		}

		tag.m_128379_(INITIALIZED, this.isInitialized);
		tag.m_128379_(SPAWNER_CHILD, this.isSpawnerChild);

		// An empty home writes no key, so loading keeps the home that the base read produced.
		this.homePosition.ifPresent(home -> {
			CompoundTag homeTag = new CompoundTag();
			homeTag.m_128347_("x", home.f_82479_);
			homeTag.m_128347_("y", home.f_82480_);
			homeTag.m_128347_("z", home.f_82481_);
			tag.m_128365_(HOME, homeTag);
		});
	}

	@Inject(method = "readAdditionalSaveData", at = @At("RETURN"))
	private void akumalib$readWhatWasSaved(CompoundTag tag, CallbackInfo ci)
	{
		if (!BaseModFixes.saveLoad)
		{
			return;
		}

		// Each field changes only when the check on its key passes, so saves written without these
		// keys keep the base values.
		if (tag.m_128441_(INITIALIZED))
		{
			this.isInitialized = tag.m_128471_(INITIALIZED);
		}

		if (tag.m_128441_(SPAWNER_CHILD))
		{
			this.isSpawnerChild = tag.m_128471_(SPAWNER_CHILD);
		}

		if (tag.m_128441_(HOME))
		{
			CompoundTag homeTag = tag.m_128469_(HOME);
			this.homePosition = Optional.of(new Vec3(homeTag.m_128459_("x"), homeTag.m_128459_("y"), homeTag.m_128459_("z")));
		}
	}
}
