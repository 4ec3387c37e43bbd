package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.loot.DevilFruitBoxData;
import com.garrezo.akumalib.loot.FruitBoxMode;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * {@code /akumalib fruitboxes mode <normal|mixed>} and {@code /akumalib fruitboxes weights <equal|kept>}
 * — change how the Devil Fruit boxes hand out fruit while the server runs.
 */
public final class FruitBoxCommand {

    private FruitBoxCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("fruitboxes")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82127_("mode")
                                .then(Commands.m_82127_("normal")
                                        .executes(context -> mode(context, FruitBoxMode.NORMAL)))
                                .then(Commands.m_82127_("mixed")
                                        .executes(context -> mode(context, FruitBoxMode.MIXED))))
                        .then(Commands.m_82127_("weights")
                                .then(Commands.m_82127_("equal")
                                        .executes(context -> weights(context, false)))
                                .then(Commands.m_82127_("kept")
                                        .executes(context -> weights(context, true))))));
    }

    private static int mode(CommandContext<CommandSourceStack> context, FruitBoxMode mode) {
        // The weights setting is kept as it is; configure writes both values to the config.
        DevilFruitBoxData.configure(mode, AkumaServerConfig.FRUIT_BOX_KEEP_WEIGHTS.get());
        context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.fruitboxes.mode",
                mode.name().toLowerCase(Locale.ROOT)), true);
        return 1;
    }

    private static int weights(CommandContext<CommandSourceStack> context, boolean kept) {
        // The mode is kept as it is; the weights only matter in MIXED mode.
        DevilFruitBoxData.configure(AkumaServerConfig.FRUIT_BOX_MODE.get(), kept);
        context.getSource().m_288197_(() -> Component.m_237115_(kept
                ? "commands.akumalib.fruitboxes.weights.kept"
                : "commands.akumalib.fruitboxes.weights.equal"), true);
        return 1;
    }
}
