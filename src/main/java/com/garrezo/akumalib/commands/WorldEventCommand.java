/*
 * Builds the worldevent branch of /akumalib for sources at permission level 2 and sends its four
 * subcommands to the handlers below. Every handler that names a type first resolves it through
 * type, which throws an unknown-type error, before calling AkumaWorldEvents. Both start forms pass
 * their optional result to started, which reports the event and returns its id for later use with
 * stop. The schedule is kept in Overworld game ticks: readNext turns the stored absolute time into
 * ticks left, and setNext turns ticks from now into an absolute time.
 */
package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.api.events.world.AkumaWorldEvents;
import com.garrezo.akumalib.api.events.world.WorldEvent;
import com.garrezo.akumalib.api.events.world.WorldEventType;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Optional;
import java.util.OptionalLong;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /akumalib worldevent} — launches world events by hand: {@code start <type> [<player>]}
 * somewhere around a player, {@code startat <type> <pos>} at a place, {@code stop <id>}, and
 * {@code next <type> [<ticks>]} to read or set when the type starts its next one.
 */
public final class WorldEventCommand {

    /**
     * Thrown by type with the id as typed when no world event type is registered under it.
     */
    private static final DynamicCommandExceptionType UNKNOWN_TYPE = new DynamicCommandExceptionType(id ->
            Component.m_237110_("commands.akumalib.worldevent.unknown", (Object) id));

    /**
     * Suggests the registered type ids; any other id still parses as a resource location and is
     * refused in type.
     */
    private static final SuggestionProvider<CommandSourceStack> TYPES = (context, builder) ->
            SharedSuggestionProvider.m_82957_(AkumaWorldEvents.types().stream().map(WorldEventType::getId), builder);

    private WorldEventCommand() {
    }

    /**
     * The bare start form targets the running source's own player, so it works only when a player
     * runs it. The ticks argument is never negative, while stop takes any int.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("worldevent")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82127_("start")
                                .then(Commands.m_82129_("type", ResourceLocationArgument.m_106984_())
                                        .suggests(TYPES)
                                        .executes(context -> startNear(context, context.getSource().m_81375_()))
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(context -> startNear(context, EntityArgument.m_91474_(context, "player"))))))
                        .then(Commands.m_82127_("startat")
                                .then(Commands.m_82129_("type", ResourceLocationArgument.m_106984_())
                                        .suggests(TYPES)
                                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                                .executes(WorldEventCommand::startAt))))
                        .then(Commands.m_82127_("stop")
                                .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                                        .executes(WorldEventCommand::stop)))
                        .then(Commands.m_82127_("next")
                                .then(Commands.m_82129_("type", ResourceLocationArgument.m_106984_())
                                        .suggests(TYPES)
                                        .executes(WorldEventCommand::readNext)
                                        .then(Commands.m_82129_("ticks", LongArgumentType.longArg(0L))
                                                .executes(WorldEventCommand::setNext))))));
    }

    /**
     * The type is resolved before the player's surroundings are searched, so an unknown type fails
     * with its own error.
     */
    private static int startNear(CommandContext<CommandSourceStack> context, ServerPlayer player) throws CommandSyntaxException {
        WorldEventType type = type(context);
        // The type picks the place; outside the Overworld, or when it finds none, nothing starts.
        return started(context, type, AkumaWorldEvents.startNear(player, type));
    }

    private static int startAt(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        WorldEventType type = type(context);
        // The position is read as typed; no dimension is taken from the source.
        BlockPos pos = BlockPosArgument.m_118242_(context, "pos");
        // Started in the Overworld, where the events are ticked and ended, with an empty setup.
        return started(context, type, AkumaWorldEvents.startAt(
                context.getSource().m_81377_().m_129783_(), type, pos, new CompoundTag()));
    }

    /**
     * An empty result is reported as a failure to the source only, and the command returns 0.
     */
    private static int started(CommandContext<CommandSourceStack> context, WorldEventType type, Optional<WorldEvent> event) {
        if (event.isEmpty()) {
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.worldevent.not_started", type.getId().toString()));
            return 0;
        }
        WorldEvent started = event.get();
        // The event's own position is reported, which for start is the place the type chose rather
        // than the player's position.
        BlockPos pos = started.pos();
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.worldevent.started",
                type.getId().toString(), started.id(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), true);
        // The result is the event's id, which stop takes.
        return started.id();
    }

    /**
     * AkumaWorldEvents.stop returns false when the server has no running event with that id, and
     * the command then fails with 0.
     */
    private static int stop(CommandContext<CommandSourceStack> context) {
        int id = IntegerArgumentType.getInteger(context, "id");
        // The id is looked up across the server rather than in the source's level.
        if (!AkumaWorldEvents.stop(context.getSource().m_81377_(), id)) {
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.worldevent.no_event", id));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.worldevent.stopped", id), true);
        return 1;
    }

    private static int readNext(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        WorldEventType type = type(context);
        MinecraftServer server = context.getSource().m_81377_();
        // The value is empty when no next start has been set for the type; that case replies
        // without failing and returns 0.
        OptionalLong next = AkumaWorldEvents.nextStart(server, type);
        if (next.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.worldevent.next.unset",
                    type.getId().toString()), false);
            return 0;
        }
        // Times are Overworld game times, the clock the events are ticked by.
        long in = Math.max(0L, next.getAsLong() - server.m_129783_().m_46467_());
        // For example, a stored start at 24000 read at game time 23000 gives 1000 ticks left. A
        // start already past is shown as 0 left.
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.worldevent.next",
                type.getId().toString(), next.getAsLong(), in), false);
        // The result is the ticks left, capped to an int.
        return (int) Math.min(in, Integer.MAX_VALUE);
    }

    private static int setNext(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        WorldEventType type = type(context);
        MinecraftServer server = context.getSource().m_81377_();
        long in = LongArgumentType.getLong(context, "ticks");
        // The argument counts from now; the saved date is an Overworld game time.
        long at = server.m_129783_().m_46467_() + in;
        // For example, ticks 6000 typed at game time 1000 saves 7000, and ticks 0 schedules the
        // next start for the current tick.
        AkumaWorldEvents.setNextStart(server, type, at);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.worldevent.next.set",
                type.getId().toString(), at, in), true);
        return 1;
    }

    /**
     * The type argument is parsed as a resource location.
     */
    private static WorldEventType type(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(context, "type");
        // The lookup goes through AkumaWorldEvents.type, and an unregistered id throws
        // UNKNOWN_TYPE with that id.
        return AkumaWorldEvents.type(id).orElseThrow(() -> UNKNOWN_TYPE.create(id));
    }
}
