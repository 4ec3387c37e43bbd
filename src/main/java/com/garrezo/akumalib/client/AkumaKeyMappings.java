package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.Profession;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Touches du client : ouverture de l'écran des professions et de la toile des talents.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AkumaKeyMappings {
	/** La catégorie des touches dans le menu des contrôles. */
	public static final String CATEGORY = "key.categories.akumalib";

	/** Ouvre l'écran des professions. */
	public static final KeyMapping PROFESSIONS = new KeyMapping("key.akumalib.professions", KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, CATEGORY);
	/** Ouvre la toile des talents de la profession choisie pour le joueur. */
	public static final KeyMapping TALENTS = new KeyMapping("key.akumalib.talents", KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, CATEGORY);

	private AkumaKeyMappings() {
	}

	/**
	 * À chaque fin de tick client, ouvre l'écran demandé si un joueur est présent
	 * et qu'aucun autre écran n'est affiché.
	 */
	@SubscribeEvent
	public static void clientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase is handled, so each key press is consumed once per tick and never
		// twice.
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// The loop drains every queued press so none carry over to a later tick; presses made
		// while a screen is open or with no player are dropped.
		while (PROFESSIONS.m_90859_()) {
			if (mc.f_91074_ != null && mc.f_91080_ == null)
				mc.m_91152_(new ProfessionsScreen());
		}
		while (TALENTS.m_90859_()) {
			if (mc.f_91074_ != null && mc.f_91080_ == null) {
				// A null profession means no screen opens, and the press is still consumed.
				Profession profession = TalentWebScreen.forKey(mc.f_91074_);
				if (profession != null)
					mc.m_91152_(new TalentWebScreen(profession, null));
			}
		}
	}
}
