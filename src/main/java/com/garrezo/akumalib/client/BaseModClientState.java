package com.garrezo.akumalib.client;

import com.garrezo.akumalib.config.BaseModClientFixes;
import com.garrezo.akumalib.mixins.client.AuraLayerAccessor;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.effects.IBindBodyEffect;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.handlers.entity.InputHandler;
import xyz.pixelatedw.mineminenomi.init.ModKeybindings;

/**
 * L'état client partagé avec le mod de base : remise à zéro des touches et des auras
 * à la déconnexion, et lacet figé des entités dont la rotation est bloquée.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BaseModClientState {

	/**
	 * This is a public flag shared with other classes and has no logic here.
	 */
	public static boolean drawingPartialMorph;

	private BaseModClientState() {
	}

	/**
	 * Vrai quand le joueur local rejoint un monde client sans être en mode combat :
	 * ses touches de hotbar peuvent alors être oubliées.
	 */
	public static boolean mayForgetHotbarKeys(EntityJoinLevelEvent event) {
		Minecraft mc = Minecraft.m_91087_();
		// Only the local player joining a client-side level counts.
		if (!event.getLevel().m_5776_() || event.getEntity() != mc.f_91074_)
			return false;
		// Stats that are missing are treated as not being in combat mode.
		return !EntityStatsCapability.get(mc.f_91074_).map(IEntityStats::isInCombatMode).orElse(false);
	}

	/** À la déconnexion, rétablit les touches vanilla et vide l'état client du mod de base. */
	@SubscribeEvent
	public static void onLeavingTheServer(ClientPlayerNetworkEvent.LoggingOut event) {
		if (!BaseModClientFixes.clientState)
			return;
		InputHandler.resetVanillaKeybinds();
		// After the mod's vanilla keybinds are restored, the key map is rebuilt so that it sees
		// them.
		KeyMapping.m_90854_();
		for (int i = 0; i < ModKeybindings.PREVIOUS_INVENTORY_KEYBINDS.length; i++)
			ModKeybindings.PREVIOUS_INVENTORY_KEYBINDS[i] = -1;
		AuraLayerAccessor.akumalib$abilitiesToShow().clear();
	}

	/** Oublie les auras d'une entité qui quitte le monde client. */
	@SubscribeEvent
	public static void onEntityGone(EntityLeaveLevelEvent event) {
		if (!BaseModClientFixes.clientState || !event.getLevel().m_5776_())
			return;
		// The auras are keyed by the entity's numeric id, so the Integer is boxed to call
		// remove(Object) and not remove(int index).
		AuraLayerAccessor.akumalib$abilitiesToShow().remove(Integer.valueOf(event.getEntity().m_19879_()));
	}

	/**
	 * Lacet mémorisé des entités dont un effet bloque la rotation ; il est écrit par
	 * réflexion dans le champ privé prevYaw du renderer.
	 */
	private static final Map<LivingEntity, Float> FROZEN_YAW = new WeakHashMap<>();
	private static Field sharedYaw;
	private static boolean sharedYawLooked;

	/** The yaw kept for a body-bound entity: the one seen on its first bound frame, until the binding ends. */
	public static float keptYaw(LivingEntity entity, float yaw) {
		return FROZEN_YAW.computeIfAbsent(entity, e -> yaw);
	}

	public static void ownFrozenYaw(LivingEntityRenderer<?, ?> renderer, LivingEntity entity, float yaw) {
		boolean frozen = false;
		for (MobEffectInstance instance : entity.m_21220_()) {
			if (instance.m_19544_() instanceof IBindBodyEffect bind && bind.isBlockingRotation()) {
				frozen = true;
				break;
			}
		}
		if (!frozen) {
			// The isEmpty check avoids a lookup in the common case where nothing is frozen.
			if (!FROZEN_YAW.isEmpty())
				FROZEN_YAW.remove(entity);
			return;
		}
		if (!sharedYawLooked) { // le champ n'est cherché qu'une fois
			sharedYawLooked = true;
			try {
				sharedYaw = LivingEntityRenderer.class.getDeclaredField("prevYaw");
				sharedYaw.setAccessible(true);
			} catch (ReflectiveOperationException | RuntimeException e) {
				sharedYaw = null;
			}
		}
		if (sharedYaw == null)
			return; // champ introuvable : le rendu reste tel quel
		try {
			// The yaw seen on the first frozen frame is kept until the effect ends, so the body
			// doesn't turn.
			sharedYaw.set(renderer, Optional.of(FROZEN_YAW.computeIfAbsent(entity, e -> yaw)));
		} catch (ReflectiveOperationException | RuntimeException e) {
			// After one failed write the reflection is abandoned for the rest of the session.
			sharedYaw = null;
		}
	}
}
