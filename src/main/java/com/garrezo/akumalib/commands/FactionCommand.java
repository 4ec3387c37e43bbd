/*
 * Registers the admin subcommands under /akumalib faction and runs them against one target player
 * each. Every executor resolves the player argument, calls one action in CivilianReturn,
 * CivilianFaction, MarineRecruiter or Prisons, and reports back to the sender. Success returns 1
 * with a translated message, and a refusal returns 0 with an error message, so command blocks and
 * /execute can branch on the result. The strikes query is the one exception: its result is the
 * strike count. The actions keep their own state; this class only adds argument checks and
 * reporting.
 */
package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.api.factions.CivilianFaction;
import com.garrezo.akumalib.api.factions.CivilianReturn;
import com.garrezo.akumalib.api.factions.MarineRecruiter;
import com.garrezo.akumalib.api.factions.Prisons;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /akumalib faction} — admin tools for the factions:
 * {@code civilian <player> peak <bounty> | skipquiet | skipfadeday} (Civilian Return),
 * {@code strikes <player> [clear]} (a civilian's strikes today),
 * {@code marine <player> join | resign} and {@code prison <player> send [<minutes>] | end [<served>]}.
 */
public final class FactionCommand {

    private FactionCommand() {
    }

    /**
     * The akumalib literal is also registered by ArtCommand, and Brigadier merges the two
     * registrations into one node. For that reason the permission level 2 check sits on the
     * faction node, not on the shared root, which keeps /akumalib art accept open to every player.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The argument types do the first range checks. A bounty below 0 and minutes below 1 are
        // rejected before any executor runs. Because explicit minutes are at least 1, send can use
        // 0 to mean the bare send form. Likewise, the bare end form passes served as false.
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("faction")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82127_("civilian")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82127_("peak")
                                                .then(Commands.m_82129_("bounty", LongArgumentType.longArg(0L))
                                                        .executes(FactionCommand::setPeak)))
                                        .then(Commands.m_82127_("skipquiet")
                                                .executes(FactionCommand::skipQuiet))
                                        .then(Commands.m_82127_("skipfadeday")
                                                .executes(FactionCommand::skipFadeDay))))
                        .then(Commands.m_82127_("strikes")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(FactionCommand::strikes)
                                        .then(Commands.m_82127_("clear")
                                                .executes(FactionCommand::clearStrikes))))
                        .then(Commands.m_82127_("marine")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82127_("join")
                                                .executes(FactionCommand::join))
                                        .then(Commands.m_82127_("resign")
                                                .executes(FactionCommand::resign))))
                        .then(Commands.m_82127_("prison")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82127_("send")
                                                .executes(context -> send(context, 0))
                                                .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(1))
                                                        .executes(context -> send(context, IntegerArgumentType.getInteger(context, "minutes")))))
                                        .then(Commands.m_82127_("end")
                                                .executes(context -> end(context, false))
                                                .then(Commands.m_82129_("served", BoolArgumentType.bool())
                                                        .executes(context -> end(context, BoolArgumentType.getBool(context, "served")))))))));
    }

    // ----- civilian return -------------------------------------------------------------------

    private static int setPeak(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        CivilianReturn.setPeak(player, LongArgumentType.getLong(context, "bounty"));
        // The stored peak is read back for the message.
        long peak = CivilianReturn.peak(player);
        // Success messages go through a supplier, so the text is built only when sendSuccess needs
        // it. With the flag true, the action is also broadcast to other operators.
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.peak",
                player.m_5446_(), peak), true);
        return 1;
    }

    private static int skipQuiet(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // A false result means the player has no bounty, and nothing is reported as changed.
        if (!CivilianReturn.skipQuiet(player)) {
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.faction.no_bounty", player.m_5446_()));
            return 0;
        }
        // fadeFrom is read inside the supplier, which runs after skipQuiet has already updated the
        // player. The message therefore shows the new value.
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.skipquiet",
                player.m_5446_(), CivilianReturn.fadeFrom(player)), true);
        return 1;
    }

    private static int skipFadeDay(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // A false result means the player is not in the fading stage, so skipFadeDay does nothing.
        if (!CivilianReturn.skipFadeDay(player)) {
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.faction.not_fading", player.m_5446_()));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.skipfadeday",
                player.m_5446_(), CivilianReturn.quiet(player)), true);
        return 1;
    }

    // ----- civilian strikes ------------------------------------------------------------------

    private static int strikes(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // Index 0 is the entities struck today, index 1 the thefts.
        int[] strikes = CivilianFaction.strikes(player);
        // The flag is false because this is a read-only query, so it is not broadcast to other
        // operators.
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.strikes",
                player.m_5446_(), strikes[0], strikes[1]), false);
        // The command result is the total strike count. For example, 2 entities struck and 1 theft
        // return 3, which execute store can capture. A player with no strikes returns 0, the same
        // result a refusal gives elsewhere.
        return strikes[0] + strikes[1];
    }

    private static int clearStrikes(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // Both strike counts are cleared together; this command cannot reset just one of them.
        CivilianFaction.forgetStrikes(player);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.strikes.cleared",
                player.m_5446_()), true);
        return 1;
    }

    // ----- marines ---------------------------------------------------------------------------

    private static int join(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // join returns false when the recruiter refuses. The refusal is then fetched in a separate
        // call, after join has run.
        if (!MarineRecruiter.join(player)) {
            // The reason is the same refusal the recruiter's desk goes by.
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.faction.join_refused",
                    player.m_5446_(), MarineRecruiter.refusal(player).name().toLowerCase(Locale.ROOT)));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.joined",
                player.m_5446_()), true);
        return 1;
    }

    private static int resign(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // resign returns false when the player is not a marine, and in that case nothing changes.
        if (!MarineRecruiter.resign(player)) {
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.faction.not_marine", player.m_5446_()));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.resigned",
                player.m_5446_()), true);
        return 1;
    }

    // ----- prison ----------------------------------------------------------------------------

    /** {@code minutes} 0 lets the prison pick the sentence. */
    private static int send(CommandContext<CommandSourceStack> context, int minutes) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // An explicit minute count goes to the three-argument overload. A value of 0 from the bare
        // send node goes to the one-argument overload, which chooses the sentence itself.
        CivilianReturn.Refusal refusal = minutes > 0 ? Prisons.send(player, minutes, 0) : Prisons.send(player);
        // NONE is the only accepting result. Every other refusal supplies its own message for this
        // player, so no extra translation key is needed here.
        if (refusal != CivilianReturn.Refusal.NONE) {
            context.getSource().m_81352_(refusal.message(player));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.jailed",
                player.m_5446_()), true);
        return 1;
    }

    /** {@code served} true counts the sentence as served (the pirate goes free as a civilian). */
    private static int end(CommandContext<CommandSourceStack> context, boolean served) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // A false result from end means the player is not jailed. The served flag is passed
        // through unchanged from the command.
        if (!Prisons.end(player, served)) {
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.faction.not_jailed", player.m_5446_()));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.faction.released",
                player.m_5446_()), true);
        return 1;
    }
}
