/*
 * An art: a plain definition that Arts.register keeps by id. It says who is born with it, who may
 * take up its trial (doriki floor and belly fee), which techniques it teaches or reserves for the
 * inborn, which uses are counted, and its masteries (a core gated on using other cores enough).
 */
package com.garrezo.akumalib.api.arts;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

public record Art(ResourceLocation id, Component name, Predicate<LivingEntity> born, Predicate<Player> acceptor,
        double minDoriki, long belly, @Nullable QuestId<?> trial,
        List<Supplier<? extends AbilityCore<?>>> teachable, List<Supplier<? extends AbilityCore<?>>> reserved,
        List<Supplier<? extends AbilityCore<?>>> counted, List<Mastery> masteries) {

    /** Whether the user is born with this art; a missing user is not. */
    public boolean isBorn(@Nullable LivingEntity user) {
        return user != null && this.born.test(user);
    }

    /** Whether the player may take up this art at all (race, faction and so on). */
    public boolean accepts(Player player) {
        return this.acceptor.test(player);
    }

    /** The core unlocks once each of the cores has been used the given number of times. */
    public record Mastery(Supplier<? extends AbilityCore<?>> core, int times, List<Supplier<AbilityCore<?>>> cores) {}
}
