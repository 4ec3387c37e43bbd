/*
 * Registers akumalib npcfruit behind an m_6761_(2) check, with two branches after the entity
 * targets: a clear literal, and a fruit id whose suggestions list every registered item that is an
 * AkumaNoMiItem. Both handlers pass their targets through mobs(), which keeps only Mob entities
 * that have a DevilFruitCapability and sends an error for each one it drops. give hands each
 * remaining mob to NpcStyles.giveFruit and reports the abilities granted, while clear calls
 * NpcStyles.takeFruit on each one. Each handler returns how many mobs it processed.
 */
package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.util.NpcStyles;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * {@code /akumalib npcfruit <targets> <fruit>} and {@code … <targets> clear} — grants
 * or removes a Devil Fruit on mobs that can hold one.
 */
public final class NpcFruitCommand {

    private NpcFruitCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The level check sits on the npcfruit node, so both clear and give inherit it.
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("npcfruit")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .then(Commands.m_82127_("clear")
                                        .executes(NpcFruitCommand::clear))
                                .then(Commands.m_82129_("fruit", ResourceLocationArgument.m_106984_())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82957_(
                                                ForgeRegistries.ITEMS.getValues().stream()
                                                        .filter(AkumaNoMiItem.class::isInstance)
                                                        .map(ForgeRegistries.ITEMS::getKey), builder))
                                        .executes(NpcFruitCommand::give)))));
    }

    private static int give(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation fruitId = ResourceLocationArgument.m_107011_(context, "fruit");
        // The id comes from a free-form argument, so it may name any item or none at all. Whatever
        // getValue yields for it, the instanceof test below lets only a fruit through.
        Item item = ForgeRegistries.ITEMS.getValue(fruitId);
        // This rejection returns before mobs(context) runs, so the targets are never resolved and
        // no per-target messages are sent.
        if (!(item instanceof AkumaNoMiItem fruit)) {
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.npcfruit.not_a_fruit", fruitId.toString()));
            return 0;
        }

        int given = 0;
        for (Mob mob : mobs(context)) {
            // A null result marks a mob that refuses fruits. An empty list instead takes the none
            // report further down.
            List<AbilityCore<?>> grants = NpcStyles.giveFruit(mob, fruit);
            if (grants == null) {                       // a beast — never gets a fruit
                context.getSource().m_81352_(Component.m_237110_(
                        "commands.akumalib.npcfruit.beast", mob.m_5446_(), fruit.m_41466_()));
                // Skipped mobs do not count toward the returned total.
                continue;
            }
            // distinct() drops repeated names, so cores named [A, B, A] report a size of 2 with
            // the text "A, B".
            List<Component> names = grants.stream().map(AbilityCore::getLocalizedName).distinct().toList();
            Component report = names.isEmpty()
                    ? Component.m_237110_("commands.akumalib.npcfruit.none", mob.m_5446_(), fruit.m_41466_())
                    : Component.m_237110_("commands.akumalib.npcfruit.given",
                            mob.m_5446_(), fruit.m_41466_(), names.size(),
                            ComponentUtils.m_178433_(names, Component.m_237113_(", ")));
            context.getSource().m_288197_(() -> report, true);
            // Counts every mob that took the fruit, including ones that got no abilities.
            given++;
        }
        return given;
    }

    private static int clear(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int cleared = 0;
        for (Mob mob : mobs(context)) {
            // had only chooses the message. Every filtered mob is counted whether or not it held a
            // fruit, so the result equals the number of mobs returned by mobs(context).
            boolean had = NpcStyles.takeFruit(mob);
            context.getSource().m_288197_(() -> Component.m_237110_(had
                    ? "commands.akumalib.npcfruit.cleared"
                    : "commands.akumalib.npcfruit.had_none", mob.m_5446_()), true);
            cleared++;
        }
        return cleared;
    }

    /** The targets that are mobs able to hold a fruit; the rest are reported and skipped. */
    private static List<Mob> mobs(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        List<Mob> result = new ArrayList<>();
        for (Entity entity : EntityArgument.m_91461_(context, "targets")) {
            // Both tests must pass, so a Mob without the capability falls to the else branch and
            // gets the not_a_mob message.
            if (entity instanceof Mob mob && DevilFruitCapability.get(mob).isPresent()) {
                result.add(mob);
            } else {
                // Players get their own message key. Every other rejected entity shares not_a_mob.
                context.getSource().m_81352_(Component.m_237110_(
                        entity instanceof Player ? "commands.akumalib.npcfruit.player" : "commands.akumalib.npcfruit.not_a_mob",
                        entity.m_5446_()));
            }
        }
        // The list may be empty, in which case give and clear return 0 after sending only these
        // error messages.
        return result;
    }
}
