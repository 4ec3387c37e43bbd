package com.garrezo.akumalib.api.common;

import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ShowChoicesPacket;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Choice screens: a list of choices sent to one player, whose pick is handed to the
 * {@link Chooser} registered under the screen's id.
 *
 * <p>One screen is tracked per player: opening another replaces it. A reply only counts for the
 * screen the player was shown, and only with an index within its range.</p>
 */
public final class ChoiceScreens {

    /** Most choices one screen may carry. */
    public static final int MAX_CHOICES = 16;

    /** Most abilities listed under one choice. */
    public static final int MAX_ABILITIES = 12;

    /**
     * One pick: a name, a description line, a colour, and the ids of the abilities it stands for.
     */
    public record Choice(Component name, Component description, int colour, List<ResourceLocation> abilities) {
    }

    /** Handles a player's pick; returns whether it was accepted. */
    @FunctionalInterface
    public interface Chooser {
        boolean choose(ServerPlayer player, int index);
    }

    /**
     * The screen a player was shown and how many choices it carries, so the index of a reply can
     * be checked against it.
     */
    private record Open(ResourceLocation id, int count) {}

    private static final Map<ResourceLocation, Chooser> CHOOSERS = new ConcurrentHashMap<>();

    /** The screen each player may answer. Weak keys, so a gone player's entry does not linger. */
    private static final Map<ServerPlayer, Open> OPEN = new WeakHashMap<>();

    private ChoiceScreens() {}

    /** Registers the handler for a screen id, replacing any earlier one. */
    public static void register(ResourceLocation id, Chooser chooser) {
        CHOOSERS.put(id, chooser);
    }

    /** Show the screen to one player. Throws if the id is not registered, the number of choices
     *  is not between 1 and {@link #MAX_CHOICES}, or a choice lists more than {@link #MAX_ABILITIES}. */
    public static void open(ServerPlayer player, ResourceLocation id, Component message,
                            int selected, List<Choice> choices) {
        // An empty list or one over MAX_CHOICES throws. So an Open record always has a count
        // between 1 and 16.
        if (!CHOOSERS.containsKey(id) || choices.isEmpty() || choices.size() > MAX_CHOICES
                || choices.stream().anyMatch(choice -> choice.abilities().size() > MAX_ABILITIES))
            throw new IllegalArgumentException("choice screen " + id + ": not registered, or "
                    + choices.size() + " choices, or a choice with more than " + MAX_ABILITIES + " abilities");

        // Record the screen before the packet is sent.
        OPEN.put(player, new Open(id, choices.size()));
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ShowChoicesPacket(id, message, selected, choices));
    }

    /** Hands a reply to the screen's chooser. Only the screen {@code player} was shown answers, and
     *  only within its range; an accepted reply closes it before the chooser runs. Returns the
     *  chooser's result, or false if the reply did not match. */
    public static boolean choose(ServerPlayer player, ResourceLocation id, int index) {
        Open open = OPEN.get(player);
        Chooser chooser = CHOOSERS.get(id);

        // The id has to match what was shown, so a reply to an older or different screen does
        // nothing. The index check keeps the chooser from seeing an out-of-range pick.
        if (open == null || !open.id.equals(id) || index < 0 || index >= open.count || chooser == null)
            return false;
        // The entry is removed before the chooser runs, so a second reply fails even if the
        // chooser then opens a new screen. It also stays removed when the chooser returns false.
        OPEN.remove(player);
        return chooser.choose(player, index);
    }
}
