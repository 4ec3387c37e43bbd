package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ShowRecruiterDeskPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.FactionsWorldData;
import xyz.pixelatedw.mineminenomi.init.ModAdvancements;
import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18n;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;

/**
 * The logic behind the marine recruiter's desk: which window a player sees, and what its buttons do.
 *
 * <p>Other code may add options to the pirate's window through {@link #addPirateOptions}.
 */
public final class MarineRecruiter {

    /**
     * Why a player gets no join offer.
     */
    public enum Refusal {
        /**
         * No reason: the join offer
         */
        NONE,
        /**
         * Already a marine
         */
        MARINE,
        /**
         * A pirate
         */
        PIRATE,
        /**
         * Another faction
         */
        OTHER_SIDE,
        /**
         * Has a bounty
         */
        BOUNTY,
        /**
         * Member of a crew
         */
        CREW
    }

    /**
     * Set once a player has received the marine uniform
     */
    private static final String UNIFORM_GIVEN = "akumalib_marine_uniform_given";

    /**
     * The maximum distance in blocks; choose compares squared distances, so this is squared there.
     */
    public static final double REACH = 6.0D;
    /**
     * The button ids; choose matches a pressed id against these.
     */
    public static final String JOIN = "join";
    public static final String RESIGN = "resign";

    /**
     * Given once, in this order, on the first join; see UNIFORM_GIVEN.
     */
    private static final List<RegistryObject<Item>> UNIFORM =
            List.of(ModArmors.MARINE_HEAD, ModArmors.MARINE_CHEST, ModArmors.MARINE_LEGS, ModArmors.MARINE_FEET);

    /**
     * Prefix of the recruiter's translation keys
     */
    private static final String KEY = "akumalib.recruiter.";

    /**
     * A source of options for the pirate's window.
     */
    @FunctionalInterface
    public interface PirateOptions {
        List<Option> offer(ServerPlayer player);
    }

    /**
     * Copy-on-write, so window can iterate while sources are added or removed from other threads.
     */
    private static final List<PirateOptions> PIRATE_OPTIONS = new CopyOnWriteArrayList<>();

    private MarineRecruiter() {
    }

    /**
     * Adds options to the pirate's window
     *
     * @param options the source of options
     */
    public static void addPirateOptions(PirateOptions options) {
        PIRATE_OPTIONS.add(options);
    }

    /**
     * Removes a previously added source
     *
     * @param options the source of options
     */
    public static void removePirateOptions(PirateOptions options) {
        PIRATE_OPTIONS.remove(options);
    }

    /**
     * The player's stats
     *
     * @param player the player
     * @return his stats, or null if he has none
     */
    @Nullable
    private static IEntityStats stats(ServerPlayer player) {
        return EntityStatsCapability.get(player).orElse(null);
    }

    /**
     * Why a player may not be offered to join
     *
     * @param player the asker
     * @return the reason, or NONE for the offer
     */
    public static Refusal refusal(ServerPlayer player) {
        IEntityStats props = stats(player);
        // A player with no stats is treated as belonging to another faction.
        if (props == null) return Refusal.OTHER_SIDE;
        if (props.isMarine()) return Refusal.MARINE;
        if (props.isPirate()) return Refusal.PIRATE;
        // Only civilians and bounty hunters can get past this check.
        if (!props.isCivilian() && !props.isBountyHunter()) return Refusal.OTHER_SIDE;

        if (props.getBounty() > 0) return Refusal.BOUNTY;
        FactionsWorldData data = FactionsWorldData.get();
        if (data != null && data.getCrewWithMember(player.m_20148_()) != null) return Refusal.CREW;
        return Refusal.NONE;
    }

    /**
     * Makes the player a marine, giving the uniform the first time
     *
     * @param player the player joining
     * @return true if he joined
     */
    public static boolean join(ServerPlayer player) {
        IEntityStats props = stats(player);
        // refusal is checked again here because the button's action can run after the player's
        // state has changed.
        if (props == null || refusal(player) != Refusal.NONE) return false;

        Faction marines = ModFactions.MARINE.get();
        props.setFaction(marines);
        props.setLoyalty(0);

        // PlayerPersisted is written back below, so the flag survives even when the compound was
        // newly created.
        CompoundTag nbt = player.getPersistentData().m_128469_("PlayerPersisted");
        if (!nbt.m_128471_(UNIFORM_GIVEN)) {
            for (RegistryObject<Item> piece : UNIFORM) player.m_150109_().m_150079_(new ItemStack(piece.get()));
            nbt.m_128379_(UNIFORM_GIVEN, true);
            player.getPersistentData().m_128365_("PlayerPersisted", nbt);
        }

        ModAdvancements.SELECT_FACTION.trigger(player, marines.getRegistryName());
        changed(player, marines);
        return true;
    }

    /**
     * Makes a marine a civilian again
     *
     * @param player the marine leaving
     * @return true if he was one
     */
    public static boolean resign(ServerPlayer player) {
        IEntityStats props = stats(player);
        if (props == null || !props.isMarine()) return false;

        Faction civilian = ModFactions.CIVILIAN.get();
        props.setFaction(civilian);
        props.setLoyalty(0);

        changed(player, civilian);
        return true;
    }

    private static void changed(ServerPlayer player, Faction now) {
        // Syncs the faction change to the player and everyone tracking them.
        ModNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player), player);
        player.m_5661_(Component.m_237110_(ModI18n.INFO_FACTION_CHANGE, now.getLabel()).m_130940_(ChatFormatting.GOLD), false);
    }

    /**
     * The window that matches the player's current state
     *
     * @param player the asker
     * @return the text and options to show
     */
    public static Window window(ServerPlayer player) {
        Refusal refusal = refusal(player);
        return switch (refusal) {
            case NONE -> new Window(line("offer"), List.<Option>of(
                    new Option(JOIN, line("join"), null, true,
                            p -> join(p) ? line("joined") : window(p).line)));
            case MARINE -> new Window(line("marine"), List.<Option>of(
                    new Option(RESIGN, line("resign"), line("resign_warning"), true,
                            p -> resign(p) ? line("resigned") : window(p).line)));
            case PIRATE -> {
                List<Option> options = new ArrayList<>();
                PIRATE_OPTIONS.forEach(source -> options.addAll(source.offer(player)));
                // The line shown depends on whether any registered source offered options.
                yield new Window(line(options.isEmpty() ? "pirate" : "amnesty"), options);
            }
            default -> new Window(switch (refusal) {
                // Safe to dereference: refusal returns BOUNTY only after it has found non-null
                // stats.
                case BOUNTY -> Component.m_237110_(KEY + "bounty", stats(player) /* non-null: BOUNTY needs stats */.getBounty());
                case CREW -> line("crew");
                default -> line("other_side");
            }, List.<Option>of());
        };
    }

    private static net.minecraft.network.chat.Component line(String key) {
        return Component.m_237115_(KEY + key);
    }

    /**
     * Opens the desk window for the player
     *
     * @param player the player at the desk
     * @param desk   the recruiter
     */
    public static void show(ServerPlayer player, MarineRecruiterEntity desk) {
        send(player, desk.m_19879_(), window(player));
    }

    private static void send(ServerPlayer player, int desk, Window window) {
        List<ShowRecruiterDeskPacket.Button> buttons = new ArrayList<>();
        for (Option option : window.options) {
            buttons.add(new ShowRecruiterDeskPacket.Button(option.id, option.label, option.tooltip, option.open));
        }
        AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ShowRecruiterDeskPacket(desk, window.line, buttons));
    }

    /**
     * Presses a button, if the current window still offers it
     *
     * @param player the player at the desk
     * @param desk   the recruiter's entity id
     * @param option the id of the pressed button
     * @return true if the button was pressed
     */
    public static boolean choose(ServerPlayer player, int desk, String option) {
        // The entity is looked up again by id on the server, and its type, liveness and reach are
        // all checked.
        if (!(player.m_9236_().m_6815_(desk) instanceof MarineRecruiterEntity entity) || !entity.m_6084_() || entity.m_20280_(player) > REACH * REACH) {
            player.m_5661_(line("away"), true);
            return false;
        }

        // The window is rebuilt from the current state, so a stale button sent by the client
        // matches nothing.
        for (Option offered : window(player).options) {
            if (!offered.id.equals(option) || !offered.open) continue; // only open buttons can be pressed
            // The answer replaces the window and has no buttons.
            send(player, desk, new Window(offered.choose.apply(player), List.<Option>of()));
            return true;
        }
        return false; // the button is no longer offered
    }

    /**
     * What the desk shows: a line and its buttons
     *
     * @param line    what the recruiter says
     * @param options the buttons
     */
    public record Window(net.minecraft.network.chat.Component line, List<Option> options) {}

    /**
     * A button on the desk
     *
     * @param id      its id
     * @param label   its label
     * @param tooltip its tooltip, if any
     * @param open    whether it can be pressed
     * @param choose  what it does, returning the recruiter's answer
     */
    public record Option(String id, net.minecraft.network.chat.Component label, @Nullable net.minecraft.network.chat.Component tooltip, boolean open,
                         Function<ServerPlayer, net.minecraft.network.chat.Component> choose) {}
}
