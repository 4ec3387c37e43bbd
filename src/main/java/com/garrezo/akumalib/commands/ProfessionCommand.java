/*
 * Implements the profession command. choose and mode are open to any source, while reset, get, set
 * and addxp sit behind m_6761_(2) and take a single player target. Every branch that names a
 * profession resolves it through profession(), which looks the id up in AkumaProfessionRegistry
 * and throws UNKNOWN_PROFESSION when it is absent. choose passes the request to AkumaProfessions
 * and turns each refusal result into one of the static exception types below, which Brigadier
 * shows as a command failure. The int each handler returns is its command result: a level, a mode
 * ordinal, xp granted, or 1.
 */
package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.api.professions.ProfessionProgress;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /profession <choose | mode>} and the admin tools {@code reset / get / set / addxp}.
 */
public final class ProfessionCommand {

    /**
     * Each exception type is built once and reused, and create(...) fills in the translation
     * arguments when it is thrown.
     */
    private static final DynamicCommandExceptionType UNKNOWN_PROFESSION = new DynamicCommandExceptionType(id ->
            Component.m_237110_("commands.akumalib.profession.unknown", (Object) id));
    private static final SimpleCommandExceptionType SOLO_MODE = new SimpleCommandExceptionType(
            Component.m_237115_("commands.akumalib.profession.choose.solo"));
    private static final DynamicCommandExceptionType ALREADY_CHOSEN = new DynamicCommandExceptionType(name ->
            Component.m_237110_("commands.akumalib.profession.choose.already", (Object) name));
    private static final SimpleCommandExceptionType REFUSED = new SimpleCommandExceptionType(
            Component.m_237115_("commands.akumalib.profession.refused"));
    private static final DynamicCommandExceptionType FULL = new DynamicCommandExceptionType(max ->
            Component.m_237110_("commands.akumalib.profession.choose.full", (Object) max));
    /**
     * Takes two values: the level needed and the name of the profession that level is measured on.
     */
    private static final Dynamic2CommandExceptionType TOO_LOW = new Dynamic2CommandExceptionType((level, name) ->
            Component.m_237110_("commands.akumalib.profession.choose.too_low", (Object) level, (Object) name));
    private static final SimpleCommandExceptionType DISABLED = new SimpleCommandExceptionType(
            Component.m_237115_("commands.akumalib.profession.choose.disabled"));

    /**
     * Suggestions are only hints: any id typed still reaches profession(), and unregistered ones
     * fail there.
     */
    private static final SuggestionProvider<CommandSourceStack> PROFESSIONS = (context, builder) ->
            SharedSuggestionProvider.m_82926_(AkumaProfessionRegistry.REGISTRY.get().getKeys(), builder);

    private ProfessionCommand() {
    }

    /**
     * The argument is named "profession" in every branch because profession() reads it under that
     * name. level and amount have a minimum of 1, so Brigadier rejects 0 or negative input before
     * set or addXp runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("profession")
                .then(Commands.m_82127_("choose")
                        .then(Commands.m_82129_("profession", ResourceLocationArgument.m_106984_())
                                .suggests(PROFESSIONS)
                                .executes(ProfessionCommand::choose)))
                .then(Commands.m_82127_("mode")
                        .executes(ProfessionCommand::mode))
                .then(Commands.m_82127_("reset")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ProfessionCommand::reset)))
                .then(Commands.m_82127_("get")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("profession", ResourceLocationArgument.m_106984_())
                                        .suggests(PROFESSIONS)
                                        .executes(ProfessionCommand::get))))
                .then(Commands.m_82127_("set")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("profession", ResourceLocationArgument.m_106984_())
                                        .suggests(PROFESSIONS)
                                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(1))
                                                .executes(ProfessionCommand::set)))))
                .then(Commands.m_82127_("addxp")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("profession", ResourceLocationArgument.m_106984_())
                                        .suggests(PROFESSIONS)
                                        .then(Commands.m_82129_("amount", LongArgumentType.longArg(1L))
                                                .executes(ProfessionCommand::addXp))))));
    }

    // ----- choose ---------------------------------------------------------------------------

    private static int choose(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        Profession profession = profession(context);

        // The first pick, or any pick when further ones can never happen.
        if (AkumaProfessions.getChosen(player).isEmpty() || AkumaProfessions.maxTrades(player) <= 1) {
            // Results not listed here fall to default, which reports the pick and returns 1.
            return switch (AkumaProfessions.chooseFirst(player, profession)) {
                case SOLO_MODE -> throw SOLO_MODE.create();
                // Names the profession already held, or empty text if getChosen yields nothing at
                // this point.
                case ALREADY_CHOSEN -> throw ALREADY_CHOSEN.create(
                        AkumaProfessions.getChosen(player).map(Profession::getDisplayName).orElse(Component.m_237119_()));
                case REFUSED -> throw REFUSED.create();
                case DISABLED -> throw DISABLED.create();
                default -> {
                    context.getSource().m_288197_(() ->
                            Component.m_237110_("commands.akumalib.profession.choose", profession.getDisplayName()), false);
                    yield 1;
                }
            };
        }

        // The LEVEL_TOO_LOW case below names the last element of this list as the profession whose
        // level gates the next pick.
        List<Profession> trades = AkumaProfessions.getTrades(player);
        return switch (AkumaProfessions.takeNext(player, profession)) {
            case SOLO_MODE -> throw SOLO_MODE.create();
            // Reuses the ALREADY_CHOSEN message, but names the requested profession rather than a
            // held one.
            case ALREADY_HELD -> throw ALREADY_CHOSEN.create(profession.getDisplayName());
            // The message shows maxTrades, the cap that was reached.
            case FULL -> throw FULL.create(AkumaProfessions.maxTrades(player));
            // Example: if nextTradeLevel is 10 and the trades are [A, B], the message names level
            // 10 and profession B.
            case LEVEL_TOO_LOW -> throw TOO_LOW.create(
                    AkumaProfessions.nextTradeLevel(player), trades.get(trades.size() - 1).getDisplayName());
            // Both results share the disabled message.
            case DISABLED, NONE_YET -> throw DISABLED.create();
            case REFUSED -> throw REFUSED.create();
            default -> {
                context.getSource().m_288197_(() ->
                        Component.m_237110_("commands.akumalib.profession.choose", profession.getDisplayName()), false);
                yield 1;
            }
        };
    }

    // ----- mode -----------------------------------------------------------------------------

    private static int mode(CommandContext<CommandSourceStack> context) {
        // The mode is read from the server, so it is available to sources that are not players.
        ProfessionMode mode = AkumaProfessions.getMode(context.getSource().m_81377_());
        // This may be null for a non-player source, which the next expression handles.
        ServerPlayer player = context.getSource().m_230896_();

        // A non-player source sees "-", a player with no trades sees the none key, and otherwise
        // the trade display names are joined into one component.
        Component trades = player == null
                ? Component.m_237113_("-")
                : AkumaProfessions.getTrades(player).isEmpty()
                        ? Component.m_237115_("commands.akumalib.profession.none")
                        : ComponentUtils.m_178440_(AkumaProfessions.getTrades(player), Profession::getDisplayName);

        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.profession.mode",
                Component.m_237115_("commands.akumalib.profession.mode." + mode.name().toLowerCase(Locale.ROOT)),
                trades), false);
        // The result is the enum ordinal, so it changes if the ProfessionMode constants are
        // reordered.
        return mode.ordinal();
    }

    // ----- reset / get / set / addxp ---------------------------------------------------------

    private static int reset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        // When reset returns false, the REFUSED error is thrown and no success message is sent.
        if (!AkumaProfessions.reset(player)) {
            throw REFUSED.create();
        }
        context.getSource().m_288197_(() ->
                Component.m_237110_("commands.akumalib.profession.reset", player.m_5446_()), true);
        return 1;
    }

    private static int get(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        Profession profession = profession(context);
        // One progress value supplies the level and all three xp figures shown, and its level is
        // also the command result.
        ProfessionProgress progress = AkumaProfessions.getProgress(player, profession);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.profession.get",
                player.m_5446_(), progress.level(), profession.getDisplayName(),
                progress.xpIntoLevel(), progress.xpForNextLevel(), progress.totalXp()), false);
        return progress.level();
    }

    private static int set(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        Profession profession = profession(context);
        AkumaProfessions.setLevel(player, profession, IntegerArgumentType.getInteger(context, "level"));
        // The level is read back after setLevel instead of echoing the argument, so the message
        // and the result show the stored level.
        int level = AkumaProfessions.getLevel(player, profession);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.profession.set",
                player.m_5446_(), level, profession.getDisplayName()), true);
        return level;
    }

    private static int addXp(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        Profession profession = profession(context);
        // granted is the value addXp returns, and the message shows it instead of the requested
        // amount.
        long granted = AkumaProfessions.addXp(player, profession, LongArgumentType.getLong(context, "amount"));
        int level = AkumaProfessions.getLevel(player, profession);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.profession.addxp",
                granted, profession.getDisplayName(), player.m_5446_(), level), true);
        // Command results are int, so the long is capped: a granted value of 3000000000 returns
        // 2147483647, while values at or below the cap pass through unchanged.
        return (int) Math.min(granted, Integer.MAX_VALUE);
    }

    private static Profession profession(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(context, "profession");
        Profession profession = AkumaProfessionRegistry.get(id);
        // A null lookup means the id is not registered. Throwing here stops every caller before it
        // can use the profession.
        if (profession == null) {
            throw UNKNOWN_PROFESSION.create(id);
        }
        return profession;
    }
}
