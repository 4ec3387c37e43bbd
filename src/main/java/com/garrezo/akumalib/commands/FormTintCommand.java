/*
 * Builds the form-tint branch of the /akumalib command and sends its three forms to read, clear
 * and set. Each of the three first resolves and checks the target player through target. Arguments
 * arrive as plain words, and the helpers parts, mode, colour and hex turn them into parts, modes
 * and colours, throwing a command error on any word they do not know. The config supplies both the
 * permission level and whether lower-level players may tint themselves. That is checked once in
 * the tree's requires and again on each run in target. Set and clear return the number of parts
 * they touched.
 */
package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.api.entities.morph.FormTints;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /akumalib tint <player>} reads a player's form tints;
 * {@code … set <part|all> <colour> [<opacity %> [<mode> [<light colour>]]]} tints parts and
 * {@code … clear [<part|all>]} removes them. A colour is a preset id or six hex digits (RRGGBB).
 */
public final class FormTintCommand {

    /**
     * Thrown by target when a source below the configured level names a player other than itself.
     */
    private static final SimpleCommandExceptionType SELF_ONLY = new SimpleCommandExceptionType(
            Component.m_237115_("commands.akumalib.tint.self_only"));
    /**
     * Carries the word as typed; parts throws it when the word is neither "all" nor a part id.
     */
    private static final DynamicCommandExceptionType UNKNOWN_PART = new DynamicCommandExceptionType(id ->
            Component.m_237110_("commands.akumalib.tint.unknown_part", (Object) id));
    /**
     * Thrown by hex when a colour word is neither a preset id nor six hex digits.
     */
    private static final DynamicCommandExceptionType UNKNOWN_COLOUR = new DynamicCommandExceptionType(id ->
            Component.m_237110_("commands.akumalib.tint.unknown_colour", (Object) id));
    /**
     * Thrown by mode when no mode has the typed id.
     */
    private static final DynamicCommandExceptionType UNKNOWN_MODE = new DynamicCommandExceptionType(id ->
            Component.m_237110_("commands.akumalib.tint.unknown_mode", (Object) id));

    /**
     * Suggests "all" first, then each part id; these are only suggestions, and a typed word is
     * still checked by parts.
     */
    private static final SuggestionProvider<CommandSourceStack> PARTS = (context, builder) ->
            SharedSuggestionProvider.m_82981_(Stream.concat(Stream.of("all"),
                    Arrays.stream(FormTints.Part.values()).map(part -> part.id)), builder);
    /**
     * Preset ids are suggested for both the colour and the light argument; hex colours are
     * accepted there but never suggested.
     */
    private static final SuggestionProvider<CommandSourceStack> PRESETS = (context, builder) ->
            SharedSuggestionProvider.m_82981_(Arrays.stream(FormTints.Preset.values()).map(preset -> preset.id), builder);
    private static final SuggestionProvider<CommandSourceStack> MODES = (context, builder) ->
            SharedSuggestionProvider.m_82981_(Arrays.stream(FormTints.Mode.values()).map(mode -> mode.id), builder);

    private FormTintCommand() {
    }

    /**
     * The set chain passes 0 to 3 to set according to how deep the typed arguments reach, so each
     * optional argument needs the ones before it: a light colour cannot be given without an
     * opacity and a mode. A bare clear passes "all".
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("tint")
                        .requires(FormTintCommand::allowed)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(FormTintCommand::read)
                                .then(Commands.m_82127_("clear")
                                        .executes(context -> clear(context, "all"))
                                        .then(Commands.m_82129_("part", StringArgumentType.word())
                                                .suggests(PARTS)
                                                .executes(context -> clear(context, StringArgumentType.getString(context, "part")))))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("part", StringArgumentType.word())
                                                .suggests(PARTS)
                                                .then(Commands.m_82129_("colour", StringArgumentType.word())
                                                        .suggests(PRESETS)
                                                        .executes(context -> set(context, 0))
                                                        .then(Commands.m_82129_("opacity", IntegerArgumentType.integer(0, 100))
                                                                .executes(context -> set(context, 1))
                                                                .then(Commands.m_82129_("mode", StringArgumentType.word())
                                                                        .suggests(MODES)
                                                                        .executes(context -> set(context, 2))
                                                                        .then(Commands.m_82129_("light", StringArgumentType.word())
                                                                                .suggests(PRESETS)
                                                                                .executes(context -> set(context, 3)))))))))));
    }

    /**
     * At the configured level the command works on anyone; below it, only when the config lets a
     * player use it on himself, and then only a player can run it.
     */
    private static boolean allowed(CommandSourceStack stack) {
        // The && binds before ||, so a source below the level gets in only when self-use is on and
        // the source is a player; target then limits such a source to itself.
        return stack.m_6761_(AkumaServerConfig.FORM_TINT_PERMISSION.get())
                || AkumaServerConfig.FORM_TINT_SELF.get() && stack.m_230896_() != null;
    }

    /** The named player, refused when a source below the level names anyone but himself. */
    private static ServerPlayer target(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(context, "player");
        CommandSourceStack source = context.getSource();
        // The players are compared by reference, so a lower-level source passes only when the
        // named player is the very player running the command.
        if (!source.m_6761_(AkumaServerConfig.FORM_TINT_PERMISSION.get()) && target != source.m_230896_()) {
            throw SELF_ONLY.create();
        }
        return target;
    }

    private static int read(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = target(context);
        // An empty map means the player has no tinted part.
        Map<FormTints.Part, FormTints.Layer> tints = FormTints.of(player);
        if (tints.isEmpty()) {
            // The reply goes only to the source, and the result 0 marks a player with no tints.
            context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.tint.none", player.m_5446_()), false);
            return 0;
        }
        // Each entry becomes the part id, a space and the layer's own description, and the entries
        // are joined by ", ".
        String list = tints.entrySet().stream()
                .map(entry -> entry.getKey().id + " " + entry.getValue().describe())
                .collect(Collectors.joining(", "));
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.tint.get", player.m_5446_(), list), false);
        // The result is the number of tinted parts.
        return tints.size();
    }

    private static int clear(CommandContext<CommandSourceStack> context, String partId) throws CommandSyntaxException {
        ServerPlayer player = target(context);
        // An unknown part throws here, before anything is cleared.
        List<FormTints.Part> parts = parts(partId);
        FormTints.clear(player, parts);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.tint.cleared",
                names(parts), player.m_5446_()), true);
        // The count is every part for "all" and 1 for a single part, whether or not those parts
        // were tinted.
        return parts.size();
    }

    /** {@code given} is how many of the optional arguments (opacity, mode, light) were typed. */
    private static int set(CommandContext<CommandSourceStack> context, int given) throws CommandSyntaxException {
        // All parsing happens before FormTints.set, so any bad word aborts the command with
        // nothing changed.
        ServerPlayer player = target(context);
        List<FormTints.Part> parts = parts(StringArgumentType.getString(context, "part"));
        String colourId = StringArgumentType.getString(context, "colour");
        Optional<FormTints.Preset> preset = FormTints.Preset.byId(colourId);
        // A preset id is checked first, so a word that names a preset is never read as hex.
        int colour = preset.isPresent() ? preset.get().colour : hex(colourId);
        // Without an opacity a preset keeps its own and a hex colour is laid on fully.
        float opacity = given >= 1
                ? IntegerArgumentType.getInteger(context, "opacity") / 100F
                : preset.map(p -> p.opacity).orElse(1F);
        // When no mode is typed, the layer uses MULTIPLY. For example, a typed opacity of 40
        // becomes 0.4F.
        FormTints.Mode mode = given >= 2 ? mode(StringArgumentType.getString(context, "mode")) : FormTints.Mode.MULTIPLY;
        // The second tone is only used by gradient layers; the plain layer takes the default one.
        FormTints.Layer layer = given >= 3
                ? new FormTints.Layer(colour, opacity, mode, colour(StringArgumentType.getString(context, "light")))
                : new FormTints.Layer(colour, opacity, mode);
        // The same layer is applied to every listed part.
        FormTints.set(player, layer, parts);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.tint.set",
                names(parts), player.m_5446_(), layer.describe()), true);
        return parts.size();
    }

    /**
     * "all" expands to every part in declaration order; List.of gives an unmodifiable list.
     */
    private static List<FormTints.Part> parts(String id) throws CommandSyntaxException {
        if ("all".equals(id)) {
            return List.of(FormTints.Part.values());
        }
        // Any other word must match exactly one part id or the command fails with that word.
        return List.of(FormTints.Part.byId(id).orElseThrow(() -> UNKNOWN_PART.create(id)));
    }

    /**
     * Builds the comma-separated part ids used in the feedback messages.
     */
    private static String names(List<FormTints.Part> parts) {
        return parts.stream().map(part -> part.id).collect(Collectors.joining(", "));
    }

    /**
     * A linear scan comparing ids with case-sensitive equals.
     */
    private static FormTints.Mode mode(String id) throws CommandSyntaxException {
        for (FormTints.Mode mode : FormTints.Mode.values()) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        throw UNKNOWN_MODE.create(id);
    }

    /** A preset's colour, or six hex digits. */
    private static int colour(String id) throws CommandSyntaxException {
        Optional<FormTints.Preset> preset = FormTints.Preset.byId(id);
        // This uses the same preset-before-hex order as the main colour in set.
        return preset.isPresent() ? preset.get().colour : hex(id);
    }

    private static int hex(String id) throws CommandSyntaxException {
        // Exactly six hex digits of either case are accepted, so forms like "#FF8800" or "F80" are
        // refused. "FF8800" parses to 16746496, and with no alpha byte the result stays between 0
        // and 0xFFFFFF.
        if (!id.matches("[0-9a-fA-F]{6}")) {
            throw UNKNOWN_COLOUR.create(id);
        }
        return Integer.parseInt(id, 16);
    }
}
