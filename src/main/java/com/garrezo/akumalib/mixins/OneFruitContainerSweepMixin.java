/*
 * Three redirects inside dropFruitsFromNearbyContainers share the static swept field. The
 * nearby-position lookup clears it, each slot read records its container, and each shrink marks
 * the last recorded container changed. This relies on every shrink coming after the slot read of
 * the same container. With BaseModFixes.protectionRules off, positions come from WyHelper and no
 * container is marked.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.ProtectionRules;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.handlers.world.OneFruitPerWorldHandler;

// Finds the nearby containers through the protection rules and marks a
// container changed after a fruit was taken out of it.
@Mixin(value = OneFruitPerWorldHandler.class, remap = false)
public abstract class OneFruitContainerSweepMixin
{
	// The container whose item was read last.
	@Unique private static Container akumalib$swept;

	@Redirect(method = "dropFruitsFromNearbyContainers", at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/WyHelper;getNearbyTileEntities(Lnet/minecraft/world/entity/Entity;I)Ljava/util/List;"))
	private static List<BlockPos> akumalib$fromTheChunks(Entity entity, int range)
	{
		// This is cleared at the start of each sweep so a shrink cannot mark a container left over
		// from an earlier call.
		akumalib$swept = null;
		return BaseModFixes.protectionRules ? ProtectionRules.blockEntitiesNear(entity, range) : WyHelper.getNearbyTileEntities(entity, range);
	}

	@Redirect(method = "dropFruitsFromNearbyContainers", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/Container;getItem(I)Lnet/minecraft/world/item/ItemStack;", remap = true))
	private static ItemStack akumalib$rememberTheContainer(Container container, int slot)
	{
		// The container is recorded even with the fix off, but the value is used only when the fix
		// is on.
		akumalib$swept = container;
		return container.m_8020_(slot);
	}

	@Redirect(method = "dropFruitsFromNearbyContainers", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;shrink(I)V", remap = true))
	private static void akumalib$tellTheContainer(ItemStack stack, int amount)
	{
		// The stack is always reduced first, whatever the flag.
		stack.m_41774_(amount);

		// Marks the container changed so the removal is saved.
		if (BaseModFixes.protectionRules && akumalib$swept != null)
		{
			akumalib$swept.m_6596_();
		}
	}
}
