package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.api.arts.Arts;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * {@code /akumalib art accept} — the command behind the "accept" link of a teach offer
 * ({@link Arts#offer}); accepts the pending offer of the running player.
 */
public final class ArtCommand {

    private ArtCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Open to every player, since any player can receive an offer.
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("art")
                        .then(Commands.m_82127_("accept")
                                .executes(ArtCommand::accept))));
    }

    private static int accept(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Arts.accept returns null when the trial started (the teacher is told there), or the
        // reason it did not, which is shown to the player with result 0.
        Component refusal = Arts.accept(context.getSource().m_81375_());
        if (refusal != null) {
            context.getSource().m_81352_(refusal);
            return 0;
        }
        return 1;
    }
}
