// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack: who runs a command (entity, server, level,
// position, permission level); messages go to a sink the host reads.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final Consumer<Component> sink;
    private final Entity entity;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;

    public CommandSourceStack(Consumer<Component> sink, Entity entity, MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel) {
        this.sink = sink;
        this.entity = entity;
        this.server = server;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw NOT_PLAYER.create();
    }

    /** getPlayer: the running player, or null when the source is not a player */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** sendSuccess(message, broadcast to ops) */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // The broadcast flag is ignored; Minecraft also sends the message to operators when it is
        // set.
        sink.accept(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Passes the message unstyled, unlike Minecraft, which colours failures red.
        sink.accept(message);
    }
}
