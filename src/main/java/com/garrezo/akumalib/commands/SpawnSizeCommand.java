package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncSpawnScalePacket;
import com.garrezo.akumalib.util.AkumaSpawnSize;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * {@code /akumalib spawnsize <entity>} shows the size a spawned thing carries and where it came
 * from; {@code /akumalib spawnsize <entity> <scale>} sets it by hand.
 */
public final class SpawnSizeCommand {

    private SpawnSizeCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("spawnsize")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("entity", EntityArgument.m_91449_())
                                .executes(SpawnSizeCommand::get)
                                .then(Commands.m_82129_("scale", FloatArgumentType.floatArg(0F))
                                        .executes(SpawnSizeCommand::set)))));
    }

    private static int get(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.m_91452_(context, "entity");
        float scale = AkumaSpawnSize.get(entity);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.spawnsize.get",
                entity.m_5446_(), scale, AkumaSpawnSize.sourceSize(entity), AkumaSpawnSize.origin(entity)), false);
        return 1;
    }

    private static int set(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.m_91452_(context, "entity");
        float scale = FloatArgumentType.getFloat(context, "scale");
        // The old origin is dropped, so origin() reads the size as set by hand.
        entity.getPersistentData().m_128473_("akumalib_scale_from");
        AkumaSpawnSize.set(entity, scale);
        // Clients tracking the entity learn the new scale, as after a growth in flight.
        AkumaNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity),
                new SyncSpawnScalePacket(entity.m_19879_(), scale));
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.spawnsize.set",
                entity.m_5446_(), scale), true);
        return 1;
    }
}
