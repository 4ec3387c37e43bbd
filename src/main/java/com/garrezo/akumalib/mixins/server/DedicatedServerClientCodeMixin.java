package com.garrezo.akumalib.mixins.server;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Empty mixin targeting Mine Mine no Mi packet and morph-info classes that contain client code, applied
 * on the dedicated server.
 */
@Mixin(targets = {
		// server packets
		"xyz.pixelatedw.mineminenomi.packets.server.SAddScreenShaderPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.SRemoveScreenShaderPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.SSetRogueModePacket",
		"xyz.pixelatedw.mineminenomi.packets.server.SUpdateCombatStatePacket",
		// server.ability packets
		"xyz.pixelatedw.mineminenomi.packets.server.ability.SSetCombatBarPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ability.SToggleCombatModePacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ability.SToggleDrumsOfLiberationSoundPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ability.STriggerAbilityUseEventsPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ability.SUnlockAbilityNodePacket",
		// server.entity packets
		"xyz.pixelatedw.mineminenomi.packets.server.entity.SCarryEntityPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.entity.SSyncCameraLockPacket",
		// server.quest packets
		"xyz.pixelatedw.mineminenomi.packets.server.quest.SFinishObjectivePacket",
		// server.ui packets
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenAbilitySelectionScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenAbilityTreeScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenChallengesScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenCharacterCreatorScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenCreateCrewScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenCrewScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenEncyclopediaScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenJollyRogerEditorScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenQuestTrackerScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenTraderScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenWantedPosterScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SUpdateOPBossEventPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.SUpdateRogueStateEventPacket",
		// server.ui.dialogues packets
		"xyz.pixelatedw.mineminenomi.packets.server.ui.dialogues.SOpenBarkeeperDialogueScreenPacket",
		"xyz.pixelatedw.mineminenomi.packets.server.ui.dialogues.SOpenTrainerDialogueScreenPacket",

		// morph infos
		"xyz.pixelatedw.mineminenomi.morphs.doru.CandleChampionMorphInfo",
		"xyz.pixelatedw.mineminenomi.morphs.gasu.ShinokuniMorphInfo",
		"xyz.pixelatedw.mineminenomi.morphs.hitodaibutsu.HitoDaibutsuMorphInfo",
		"xyz.pixelatedw.mineminenomi.morphs.mini.MiniMorphInfo",
		"xyz.pixelatedw.mineminenomi.morphs.toriphoenix.PhoenixFlyMorphInfo",
		"xyz.pixelatedw.mineminenomi.morphs.yomi.YomiMorphInfo",
		"xyz.pixelatedw.mineminenomi.morphs.zoumammoth.MammothHeavyMorphInfo"
}, remap = false)
public abstract class DedicatedServerClientCodeMixin {
}
