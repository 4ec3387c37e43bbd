/*
 * Handles the fruits command, gated by FruitRegister.permission(). When FruitRegister.ruleOn() is
 * false it sends a translated error and returns 0. Otherwise it builds a ShowFruitRegisterPacket
 * from FruitRegister.taken(...), an admin flag and FruitRegister.tiersMatter(), and sends it over
 * AkumaNetwork.CHANNEL to the calling player only.
 */
package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ShowFruitRegisterPacket;
import com.garrezo.akumalib.util.FruitRegister;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * {@code /fruits} — opens the register of Devil Fruits on the player's screen.
 */
public final class FruitRegisterCommand {

    private FruitRegisterCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("fruits")
                .requires(stack -> stack.m_6761_(FruitRegister.permission()))
                .executes(FruitRegisterCommand::open));
    }

    private static int open(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();

        if (!FruitRegister.ruleOn()) {
            context.getSource().m_81352_(Component.m_237115_("commands.akumalib.fruits.rule_off"));
            return 0;
        }
        // The same m_6761_(2) result is passed to taken(...) and also carried in the packet, so
        // the list that is sent and the flag that goes with it always agree.
        boolean admin = context.getSource().m_6761_(2);
        ShowFruitRegisterPacket packet = new ShowFruitRegisterPacket(
                FruitRegister.taken(context.getSource().m_81377_(), admin), admin, FruitRegister.tiersMatter());
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        // The command result is the number of entries sent, so a server with no taken fruits also
        // returns 0, the same as the rule-off branch.
        return packet.entries().size();
    }
}
