// Stand-in for the base mod's RemoveDFCommand: /removedf [target] (permission level 2) takes the devil fruit away from the
// target, or from the player who runs it when no target is named.
package xyz.pixelatedw.mineminenomi.commands;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public class RemoveDFCommand {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("removedf")
                .requires(source -> source.m_6761_(2))
                .executes(context -> removesDF(context, context.getSource().m_81375_()))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .executes(context -> removesDF(context, EntityArgument.m_91474_(context, "target")))));
    }

    private static int removesDF(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        DevilFruitCapability.get(target).ifPresent(IDevilFruit::removeDevilFruit);
        context.getSource().m_288197_(() -> Component.m_237113_("Removed " + target.m_7755_().getString() + "'s devil fruit"), true);
        return 1;
    }
}
