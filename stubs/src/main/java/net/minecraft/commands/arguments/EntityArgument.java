// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.EntityArgument: a name, UUID or bare selector (@s @p @a @e, no [..]) resolved against the source's server.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Offers no suggestions, keeping ArgumentType's empty default, unlike Minecraft, which suggests
 * player names and selectors.
 */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));
    private static final SimpleCommandExceptionType TOO_MANY_ENTITIES = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.toomany"));
    private static final SimpleCommandExceptionType TOO_MANY_PLAYERS = new SimpleCommandExceptionType(Component.m_237115_("argument.player.toomany"));
    private static final SimpleCommandExceptionType ONLY_PLAYERS = new SimpleCommandExceptionType(Component.m_237115_("argument.player.entities"));
    private static final SimpleCommandExceptionType NO_ENTITY = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.entity"));
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.player"));

    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /** entity() */
    public static EntityArgument m_91449_() {
        return new EntityArgument(true, false);
    }

    /** entities() */
    public static EntityArgument m_91460_() {
        return new EntityArgument(false, false);
    }

    /** player() */
    public static EntityArgument m_91466_() {
        return new EntityArgument(true, true);
    }

    /** players() */
    public static EntityArgument m_91470_() {
        return new EntityArgument(false, true);
    }

    /** getEntity */
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).entities(context.getSource());
        if (found.isEmpty()) throw NO_ENTITY.create();
        return found.get(0);
    }

    /** getEntities */
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).entities(context.getSource());
        if (found.isEmpty()) throw NO_ENTITY.create();
        return found;
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, Selector.class).players(context.getSource());
        if (found.isEmpty()) throw NO_PLAYER.create();
        return found.get(0);
    }

    /** getPlayers */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, Selector.class).players(context.getSource());
        if (found.isEmpty()) throw NO_PLAYER.create();
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Selector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            // Unlisted kinds such as @r fail with the generic invalid-argument error; Minecraft
            // supports @r, reports unknown kinds with their own message, and also parses bracketed
            // options.
            if ("spae".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw INVALID.createWithContext(reader);
            }
            selector = new Selector(kind, null);
        } else {
            // Any non-empty unquoted word is taken; Minecraft rejects non-UUID names longer than
            // 16 characters.
            String text = reader.readUnquotedString();
            if (text.isEmpty()) {
                reader.setCursor(start);
                throw INVALID.createWithContext(reader);
            }
            selector = new Selector(' ', text);
        }
        if (single && (selector.kind == 'a' || selector.kind == 'e')) {
            reader.setCursor(start);
            throw (playersOnly ? TOO_MANY_PLAYERS : TOO_MANY_ENTITIES).createWithContext(reader);
        }
        // Only @e is refused here; Minecraft also refuses a UUID for player arguments.
        if (playersOnly && selector.kind == 'e') {
            reader.setCursor(start);
            throw ONLY_PLAYERS.createWithContext(reader);
        }
        return selector;
    }

    /** A parsed selector: kind is s, p, a or e, or a blank with a player name or UUID. */
    public static final class Selector {
        private final char kind;
        private final String name;

        Selector(char kind, String name) {
            this.kind = kind;
            this.name = name;
        }

        List<ServerPlayer> players(CommandSourceStack source) {
            List<ServerPlayer> out = new ArrayList<>();
            for (Entity entity : entities(source)) {
                if (entity instanceof ServerPlayer player) out.add(player);
            }
            return out;
        }

        /**
         * No permission check is made: Minecraft rejects @ selectors from sources below permission
         * level 2.
         */
        List<Entity> entities(CommandSourceStack source) {
            List<ServerPlayer> players = allPlayers(source);
            List<Entity> out = new ArrayList<>();
            switch (kind) {
                case 's' -> {
                    if (source.m_81373_() != null) out.add(source.m_81373_());
                }
                case 'p' -> players.stream()
                        .min(Comparator.comparingDouble(player -> player.m_20238_(source.m_81371_())))
                        .ifPresent(out::add);
                case 'a' -> out.addAll(players);
                case 'e' -> {
                    AABB world = new AABB(-3.0E7, -2.0E4, -3.0E7, 3.0E7, 2.0E4, 3.0E7);
                    for (ServerLevel level : levels(source)) out.addAll(level.m_6249_(null, world, entity -> true));
                }
                default -> {
                    for (ServerPlayer player : players) {
                        // Compares with equals, so case matters; Minecraft's player lookup by name
                        // ignores case.
                        if (player.m_7755_().getString().equals(name)) {
                            out.add(player);
                            return out;
                        }
                    }
                    // Text is tried as a UUID only after no player name matched; Minecraft treats
                    // UUID-shaped text as a UUID alone.
                    UUID id = uuid(name);
                    if (id != null) {
                        for (ServerLevel level : levels(source)) {
                            Entity entity = level.m_8791_(id);
                            if (entity != null) {
                                out.add(entity);
                                break;
                            }
                        }
                    }
                }
            }
            return out;
        }

        private static List<ServerPlayer> allPlayers(CommandSourceStack source) {
            if (source.m_81377_() != null) return source.m_81377_().m_6846_().m_11314_();
            return source.m_81372_() == null ? List.of() : source.m_81372_().m_6907_();
        }

        private static List<ServerLevel> levels(CommandSourceStack source) {
            List<ServerLevel> out = new ArrayList<>();
            if (source.m_81377_() != null) source.m_81377_().m_129785_().forEach(out::add);
            else if (source.m_81372_() != null) out.add(source.m_81372_());
            return out;
        }

        private static UUID uuid(String text) {
            try {
                return UUID.fromString(text);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
