package com.garrezo.akumalib.config;

import com.garrezo.akumalib.api.professions.DeathXpLoss;
import com.garrezo.akumalib.api.professions.ProfessionMode;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

final class ProfessionsSection {

    final ModConfigSpec.EnumValue<ProfessionMode> PROFESSION_MODE;

    final ModConfigSpec.IntValue MAX_TRADES;

    final ModConfigSpec.IntValue NEXT_TRADE_LEVEL;

    final ModConfigSpec.DoubleValue XP_MULTIPLIER;

    final ModConfigSpec.EnumValue<DeathXpLoss> DEATH_XP_LOSS;

    final ModConfigSpec.DoubleValue DEATH_XP_LOSS_PERCENT;

    final ModConfigSpec.ConfigValue<List<? extends String>> CURVES;

    final ModConfigSpec.ConfigValue<List<? extends String>> CURVES_AS_SHIPPED;

    final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_PROFESSIONS;

    ProfessionsSection(ModConfigSpec.Builder b) {

        b.comment("AkumaLib - Server Configuration")
                .push("professions");

        PROFESSION_MODE = b
                .comment("SOLO: every profession can be practised. CREW: a player practises only the professions he took (see maxTrades). AUTO: SOLO in singleplayer and LAN, CREW on a dedicated server.")
                .defineEnum("professionMode", ProfessionMode.AUTO);

        MAX_TRADES = b
                .comment("Crew mode: how many professions a player may hold. 1 is one profession per player.")
                .defineInRange("maxTrades", 1, 1, 14);

        NEXT_TRADE_LEVEL = b
                .comment("Crew mode: the level a player needs in his last profession to take the next one.")
                .defineInRange("nextTradeLevel", 25, 1, 100);

        XP_MULTIPLIER = b
                .comment(
                        "Multiplies the XP players gain in every profession: 2.0 levels twice as fast, 0.5 half as fast.",
                        "Commands that set XP or levels are not affected."
                )
                .defineInRange("xpMultiplier", 1.0, 0.0, 100.0);

        DEATH_XP_LOSS = b
                .comment(
                        "What a player's professions lose when they die. KEEP: nothing. PERCENT: deathXpLossPercent of every",
                        "profession's XP, so levels can go down. ALL: every profession goes back to level 1.",
                        "The chosen profession and the recipes learned are always kept. Level titles follow the level."
                )
                .defineEnum("deathXpLoss", DeathXpLoss.KEEP);

        DEATH_XP_LOSS_PERCENT = b
                .comment("With deathXpLoss = PERCENT: the share of every profession's XP lost on death, from 0 to 100.")
                .defineInRange("deathXpLossPercent", 10.0, 0.0, 100.0);

        CURVES = b
                .comment(
                        "One line per profession: \"<profession id> = <base_xp>, <exponent>, <xp_multiplier>\".",
                        "Going from level L to L+1 costs base_xp * L^exponent XP. xp_multiplier scales the XP gained in that",
                        "profession, on top of xpMultiplier. Changing a curve moves every player's level; their XP is kept.",
                        "Every installed profession is listed here when the server starts, with its mod's (or data pack's) curve.",
                        "A line you never changed follows its mod when an update changes it; a line you changed stays yours.",
                        "Delete a line to get the mod's curve back."
                )
                .defineListAllowEmpty(List.of("curves"), List::of, o -> o instanceof String);

        CURVES_AS_SHIPPED = b
                .comment("Written by AkumaLib, do not edit: the lines above as it last wrote them, to tell yours from the mods'.")
                .defineListAllowEmpty(List.of("curvesAsShipped"), List::of, o -> o instanceof String);

        DISABLED_PROFESSIONS = b
                .comment(
                        "Professions turned off on this server, by id (e.g. \"inocruise:tailor\"). A profession turned off gives no XP,",
                        "no talents and no abilities, its workstations do not open and it cannot be chosen; a player who had it",
                        "loses it (in Crew mode he chooses another), its XP and talents with it. What its trade made stays and works."
                )
                .defineListAllowEmpty(List.of("disabledProfessions"), List::of, o -> o instanceof String);

        b.pop();

    }

}
