package com.garrezo.akumalib.commands;

import com.garrezo.akumalib.api.smile.SmileData;
import com.garrezo.akumalib.api.smile.SmileForms;
import com.garrezo.akumalib.api.smile.Smiles;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * {@code /akumalib smile make <players> <zoan> [success|failure]} gives SMILE items,
 * {@code … give <targets> <zoan> <success|failure>} gives the power of one as if eaten, and
 * {@code … identify} reveals the SMILE held in the main hand.
 */
public final class SmileCommand {

    private static final DynamicCommandExceptionType NOT_A_ZOAN = new DynamicCommandExceptionType(id ->
            Component.m_237110_("commands.akumalib.smile.not_a_zoan", (Object) id));
    private static final SimpleCommandExceptionType NOT_HELD = new SimpleCommandExceptionType(
            Component.m_237115_("commands.akumalib.smile.not_held"));

    /** Only Zoan fruits can be made into a SMILE. */
    private static final SuggestionProvider<CommandSourceStack> ZOANS = (context, builder) ->
            SharedSuggestionProvider.m_82957_(ForgeRegistries.ITEMS.getValues().stream()
                    .filter(Smiles::isZoan)
                    .map(ForgeRegistries.ITEMS::getKey), builder);

    private SmileCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("akumalib")
                .then(Commands.m_82127_("smile")
                        .requires(stack -> stack.m_6761_(2))
                        .then(Commands.m_82127_("make")
                                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                        .then(Commands.m_82129_("zoan", ResourceLocationArgument.m_106984_())
                                                .suggests(ZOANS)
                                                .executes(context -> make(context, null))
                                                .then(Commands.m_82127_("success")
                                                        .executes(context -> make(context, true)))
                                                .then(Commands.m_82127_("failure")
                                                        .executes(context -> make(context, false))))))
                        .then(Commands.m_82127_("give")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("zoan", ResourceLocationArgument.m_106984_())
                                                .suggests(ZOANS)
                                                .then(Commands.m_82127_("success")
                                                        .executes(context -> give(context, true)))
                                                .then(Commands.m_82127_("failure")
                                                        .executes(context -> give(context, false))))))
                        .then(Commands.m_82127_("identify")
                                .executes(SmileCommand::identify))));
    }

    /**
     * Gives each player a SMILE of the zoan. Without an outcome the SMILE is rolled as any made
     * SMILE is (the configured success chance); with one, it has that outcome.
     */
    private static int make(CommandContext<CommandSourceStack> context, Boolean success) throws CommandSyntaxException {
        ResourceLocation zoan = zoan(context);
        int given = 0;
        for (ServerPlayer player : EntityArgument.m_91477_(context, "players")) {
            RandomSource rng = player.m_217043_();
            ItemStack smile = success == null ? Smiles.make(zoan, rng) : Smiles.stack(data(zoan, success, rng));
            // Puts the SMILE in the inventory, or drops it at the player's feet when it is full.
            player.m_150109_().m_150079_(smile);
            context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.smile.made",
                    player.m_5446_(), name(zoan)), true);
            given++;
        }
        return given;
    }

    /** Gives each living target the power of the SMILE, as eating it would. */
    private static int give(CommandContext<CommandSourceStack> context, boolean success) throws CommandSyntaxException {
        ResourceLocation zoan = zoan(context);
        int given = 0;
        for (Entity entity : EntityArgument.m_91461_(context, "targets")) {
            if (entity instanceof LivingEntity living) {
                Smiles.give(living, data(zoan, success, living.m_217043_()));
                // Smiles.give does nothing to a body that cannot carry a SMILE, so the result is
                // read back.
                if (Smiles.of(living).isPresent()) {
                    context.getSource().m_288197_(() -> Component.m_237110_("commands.akumalib.smile.given",
                            entity.m_5446_(), name(zoan)), true);
                    given++;
                    continue;
                }
            }
            context.getSource().m_81352_(Component.m_237110_("commands.akumalib.smile.cannot", entity.m_5446_()));
        }
        return given;
    }

    /** Marks the SMILE in the running player's main hand as identified and tells what it is. */
    private static int identify(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ItemStack stack = context.getSource().m_81375_().m_21205_();
        Optional<SmileData> data = Smiles.of(stack);
        if (data.isEmpty()) {
            throw NOT_HELD.create();
        }
        Smiles.identify(stack);
        boolean success = data.get().success();
        context.getSource().m_288197_(() -> Component.m_237110_(success
                ? "commands.akumalib.smile.identified.success"
                : "commands.akumalib.smile.identified.failure", name(data.get().zoan())), false);
        return success ? 1 : 0;
    }

    /** A SMILE with a set outcome: a failure takes one of the zoan's odd forms, as in Smiles.make. */
    private static SmileData data(ResourceLocation zoan, boolean success, RandomSource rng) {
        return new SmileData(zoan, success, success ? null : SmileForms.pick(zoan, rng), Smiles.rollHue(rng));
    }

    private static ResourceLocation zoan(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation zoan = ResourceLocationArgument.m_107011_(context, "zoan");
        // The argument accepts any id; only a Zoan fruit makes a SMILE.
        if (!Smiles.isZoan(zoan)) {
            throw NOT_A_ZOAN.create(zoan);
        }
        return zoan;
    }

    private static Component name(ResourceLocation zoan) {
        // A held SMILE may name a zoan that is no longer a registered fruit.
        return Smiles.isZoan(zoan) ? ForgeRegistries.ITEMS.getValue(zoan).m_41466_() : Component.m_237113_(zoan.toString());
    }
}
