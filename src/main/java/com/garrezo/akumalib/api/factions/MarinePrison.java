package com.garrezo.akumalib.api.factions;

import com.garrezo.akumalib.api.worlds.PocketGuests;
import com.garrezo.akumalib.worldgen.AkumaDimensionTravel;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.JigsawReplacementProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * The marine prison: a pocket dimension where pirates serve a timed sentence in a cell, cuffed and without abilities, with their
 * pirate items held until release.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MarinePrison {

    /**
     * The key of the prison dimension; players are moved into it and the block protections below
     * apply only inside it.
     */
    public static final ResourceKey<Level> PRISON = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("akumalib", "prison"));

    /**
     * The structure template placed at ORIGIN to form the prison; build returns false if it cannot
     * be loaded.
     */
    public static final ResourceLocation PIECE = new ResourceLocation("mineminenomi", "marine/large_base/prison");

    /** The longest sentence, in minutes. */
    public static final int MAX_MINUTES = 30;

    /** Where the prison structure is placed. */
    public static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    /** The cells, as bounds relative to {@link #ORIGIN}. */
    static final List<Cell> CELLS = List.of(
            new Cell(1, 1, 1, 10, 6, 6), new Cell(12, 1, 1, 21, 6, 6),
            new Cell(1, 1, 24, 10, 6, 29), new Cell(12, 1, 24, 21, 6, 29),
            new Cell(1, 8, 1, 6, 10, 6), new Cell(8, 8, 1, 14, 10, 6), new Cell(16, 8, 1, 21, 10, 6),
            new Cell(1, 8, 24, 6, 10, 29), new Cell(8, 8, 24, 14, 10, 29), new Cell(16, 8, 24, 21, 10, 29),
            new Cell(1, 12, 1, 10, 17, 6), new Cell(12, 12, 1, 21, 17, 6),
            new Cell(1, 12, 24, 10, 17, 29), new Cell(12, 12, 24, 21, 17, 29));

    /** The name of the prison's guest list. */
    private static final String GUESTS = "akumalib_prison";

    /** The owner recorded for every prisoner. */
    private static final UUID MARINES = UUID.nameUUIDFromBytes("akumalib:marines".getBytes(StandardCharsets.UTF_8));

    /**
     * One minute in ticks, at 20 ticks per second: 1200. Sentences are stored in ticks as "Left".
     */
    private static final int MINUTE = 20 * 60;

    /** This prison, as seen through {@link Prisons.Provider}. */
    public static final Prisons.Provider PROVIDER = new Prisons.Provider() {
        // Each method delegates to the matching static one; the three-argument jail ignores its
        // last argument.
        public PocketGuests guests(MinecraftServer server) { return MarinePrison.guests(server); }
        public CivilianReturn.Refusal jail(ServerPlayer player) { return MarinePrison.jail(player); }
        public CivilianReturn.Refusal jail(ServerPlayer player, int minutes, int unused) { return MarinePrison.jail(player, minutes); }
        public boolean serve(ServerPlayer player, int ticks) { return MarinePrison.serve(player, ticks); }
        public boolean end(ServerPlayer player, boolean cleared) { return MarinePrison.end(player, cleared); }
    };

    private MarinePrison() {
    }

    /**
     * A cell's bounds, relative to {@link #ORIGIN}.
     */
    record Cell(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {

        /**
         * The centre of the cell's floor in world coordinates. For Cell(1,1,1,10,6,6): x = 0 +
         * 11/2 + 0.5 = 5.5, y = 65, z = 0 + 7/2 + 0.5 = 3.5. The integer division drops the half
         * before the 0.5 is added.
         */
        Vec3 spot() {
            return new Vec3(ORIGIN.m_123341_() + (minX + maxX) / 2 + 0.5, ORIGIN.m_123342_() + minY, ORIGIN.m_123343_() + (minZ + maxZ) / 2 + 0.5);
        }

        /**
         * Inclusive on both ends, with the position taken relative to ORIGIN.
         */
        boolean holds(BlockPos pos) {
            int dx = pos.m_123341_() - ORIGIN.m_123341_();
            int dy = pos.m_123342_() - ORIGIN.m_123342_();
            int dz = pos.m_123343_() - ORIGIN.m_123343_();
            return dx >= minX && dx <= maxX && dy >= minY && dy <= maxY && dz >= minZ && dz <= maxZ;
        }
    }

    /**
     * The sentence for a bounty: two minutes plus one per five thousand, capped at {@link #MAX_MINUTES}.
     *
     * @param bounty the pirate's bounty
     * @return the sentence in minutes
     */
    public static int minutes(long bounty) {
        // Negative bounties count as zero. A bounty of 12,000 gives 2 + 2 = 4 minutes; 200,000 or
        // more gives 30. The cap is applied before the cast, so the int cast cannot overflow.
        return (int) Math.min(MAX_MINUTES, 2 + Math.max(0, bounty) / 5_000L);
    }

    private static PocketGuests guests(MinecraftServer server) {
        return PocketGuests.of(server, GUESTS);
    }

    /**
     * True if this player is serving a sentence.
     *
     * @param player the player to ask
     * @return true while the sentence runs
     */
    public static boolean isJailed(ServerPlayer player) {
        // Being on the guest list is what defines a jailed player; there is no separate flag.
        return guests(player.f_8924_).get(player.m_20148_()) != null;
    }

    /**
     * The ticks left to serve, or 0 if not jailed.
     *
     * @param player the player to ask
     * @return ticks left on the sentence
     */
    public static int left(ServerPlayer player) {
        PocketGuests.Guest guest = guests(player.f_8924_).get(player.m_20148_());
        return guest == null ? 0 : guest.extra.m_128451_("Left");
    }

    /**
     * Places the prison structure.
     *
     * @param level  the prison dimension
     * @param always place the piece even if the origin block is already stone
     * @return whether the structure is there
     */
    static boolean build(ServerLevel level, boolean always) {
        // A stone block at ORIGIN is taken as proof that the prison already stands, which saves
        // reloading the template on every lock call.
        if (!always && level.m_8055_(ORIGIN).m_60713_(Blocks.f_50652_)) return true;
        StructureTemplate template = level.m_215082_().m_230407_(PIECE).orElse(null);
        if (template == null) return false;
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74383_(new BlockIgnoreProcessor(List.of(ModBlocks.STRUCTURE_AIR.get())))
                .m_74383_(JigsawReplacementProcessor.f_74122_);
        // The final argument 2 is the block-update flags passed to the placement. Structure-air
        // blocks are skipped, so existing blocks at those positions are kept.
        return template.m_230328_(level, ORIGIN, ORIGIN, settings, level.m_213780_(), 2);
    }

    /**
     * Jails a pirate for the sentence matching their bounty.
     *
     * @param player the pirate walking in
     * @return what this jail declines, if anything
     */
    static CivilianReturn.Refusal jail(ServerPlayer player) {
        return jail(player, minutes(EntityStatsCapability.get(player).map(IEntityStats::getBounty).orElse(0L)));
    }

    /**
     * Jails a pirate for a fixed number of minutes, taking away their pirate items until release.
     *
     * @param player  the pirate walking in
     * @param minutes the sentence to serve
     * @return what this jail declines, if anything
     */
    static CivilianReturn.Refusal jail(ServerPlayer player, int minutes) {
        ServerLevel level = player.f_8924_.m_129880_(PRISON);
        // The prison is always placed again before a new inmate arrives, so a damaged prison is
        // restored.
        if (level == null || !build(level, true)) return CivilianReturn.Refusal.NO_PRISON;

        PocketGuests guests = guests(player.f_8924_);
        // The free cell is picked before this player is added, so the player's own entry is never
        // counted as taken.
        int cell = freeCell(guests);

        PocketGuests.Guest guest = guests.take(player, MARINES, PRISON, false);
        // take returns null when this player cannot be added; that is reported as already jailed.
        if (guest == null) return CivilianReturn.Refusal.JAILED;

        // Every stack tagged TURNS_PIRATE is saved to NBT and then cleared from its slot. Release
        // gives the stacks back from the "Weapons" list.
        ListTag weapons = new ListTag();
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); ++i) {
            ItemStack stackInSlot = inventory.m_8020_(i);
            if (stackInSlot.m_204117_(CivilianFaction.TURNS_PIRATE)) {
                weapons.add(stackInSlot.m_41739_(new CompoundTag()));
                inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }
        guest.extra.m_128365_("Weapons", weapons);
        // For example, 4 minutes is stored as 4800 ticks.
        guest.extra.m_128405_("Left", minutes * MINUTE);
        guest.extra.m_128405_("Cell", cell);
        // Marks the guest data dirty so the new entry is saved.
        guests.m_77762_();

        lock(player, guest);
        player.m_213846_(Component.m_237110_("akumalib.civilian_return.sentence.start", minutes).m_130940_(ChatFormatting.GOLD));
        return CivilianReturn.Refusal.NONE;
    }

    /** The first cell nobody occupies; if all are taken, cells are shared. */
    private static int freeCell(PocketGuests guests) {
        Set<Integer> taken = new HashSet<>();
        for (PocketGuests.Guest guest : guests.all()) taken.add(guest.extra.m_128451_("Cell"));
        // Prefers the lowest index that no guest holds.
        for (int i = 0; i < CELLS.size(); ++i) if (!taken.contains(i)) return i;
        // With every cell taken, the new prisoner shares a cell. lock applies a modulo again, so
        // the index always stays in range.
        return taken.size() % CELLS.size();
    }

    private static MobEffect cuffs() {
        return ModEffects.HANDCUFFED_KAIROSEKI.get();
    }

    /**
     * Counts down a prisoner's sentence and releases them when it runs out.
     *
     * @param player the prisoner
     * @param left   the ticks served since the last call
     * @return true if the player was jailed
     */
    public static boolean serve(ServerPlayer player, int left) {
        PocketGuests guests = guests(player.f_8924_);
        PocketGuests.Guest guest = guests.get(player.m_20148_());
        if (guest == null) return false;
        // Returning true without touching "Left" means the sentence does not count down in these
        // states.
        if (!player.m_6084_() || player.m_7500_() || player.m_5833_()) return true; // the sentence pauses while dead, creative or spectating

        int remaining = guest.extra.m_128451_("Left") - left;
        guest.extra.m_128405_("Left", remaining);
        // The new remaining time is saved on every call, so a restart resumes from this value.
        guests.m_77762_();

        if (remaining <= 0) {
            release(player, guests, guest, true);
            return true;
        }

        lock(player, guest);
        // True only on the call that crosses a whole-minute boundary. With left = 20 and remaining
        // = 1190, 1190 % 1200 = 1190 is not below 20, so no message; at remaining = 1200, 0 < 20,
        // so the message shows "1". The minutes shown are rounded up.
        if (remaining % MINUTE < left) {
            player.m_5661_(Component
                            .m_237110_("akumalib.civilian_return.sentence.left", (remaining + MINUTE - 1) / MINUTE)
                            .m_130940_(ChatFormatting.GOLD), true);
        }
        return true;
    }

    /** Keeps a prisoner in their cell, cuffed and without abilities. */
    private static void lock(ServerPlayer player, PocketGuests.Guest guest) {
        // If the dimension is missing, the prisoner is neither moved nor cuffed.
        ServerLevel level = player.f_8924_.m_129880_(PRISON);
        if (level == null) return;
        build(level, false); // rebuilds the prison if it is missing

        // The modulo keeps an out-of-range or shared cell index within the list.
        Cell cell = CELLS.get(guest.extra.m_128451_("Cell") % CELLS.size());
        // A prisoner who is in another dimension or outside the cell bounds is moved back to the
        // cell's spot.
        if (player.m_9236_() != level || !cell.holds(player.m_20183_())) AkumaDimensionTravel.place(player, level, cell.spot(), 0f);

        // the cuffs last for the rest of the sentence and are put back on if they are gone
        if (!player.m_21023_(cuffs())) player.m_7292_(new MobEffectInstance(cuffs(), guest.extra.m_128451_("Left") + 40, 0, false, false));
        // Abilities are disabled for 40 ticks each time, so this must keep being called by serve
        // to stay in force. The 40 ticks added to the cuffs give the same slack.
        AbilityHelper.disableAbilities(player, 40, ability -> ability != null);
    }

    /**
     * Jails a player if they are a pirate and not jailed already.
     *
     * @param player the player walking in
     * @return what this jail declines, if anything
     */
    public static CivilianReturn.Refusal send(ServerPlayer player) {
        // A player already on the list is not jailed a second time.
        if (isJailed(player)) return CivilianReturn.Refusal.JAILED;
        boolean turned = EntityStatsCapability.get(player).map(IEntityStats::isPirate).orElse(false);
        return turned ? jail(player) : CivilianReturn.Refusal.NOT_PIRATE;
    }

    /**
     * Ends the sentence early.
     *
     * @param player the player to release
     * @param free   whether to treat the sentence as served
     * @return true if the player was jailed
     */
    public static boolean end(ServerPlayer player, boolean free) {
        PocketGuests guests = guests(player.f_8924_);
        PocketGuests.Guest guest = guests.get(player.m_20148_());
        if (guest == null) return false;
        release(player, guests, guest, free);
        return true;
    }

    private static void release(ServerPlayer player, PocketGuests guests, PocketGuests.Guest guest, boolean free) {
        // The player is removed from the guest list first, so a later serve or isJailed call sees
        // them as free even partway through release.
        guests.forget(guest.who);
        player.m_21195_(cuffs());
        AbilityHelper.enableAbilities(player, ability -> ability != null);

        ServerLevel level = player.f_8924_.m_129880_(guest.world);
        Vec3 spot = guest.at;
        // If the original dimension no longer exists, the player is sent to the overworld spawn
        // instead.
        if (level == null) {
            level = player.f_8924_.m_129783_();
            spot = Vec3.m_82539_(level.m_220360_());
        }
        AkumaDimensionTravel.place(player, level, spot, player.m_146908_());

        // Restored stacks go through add, which may not place all of them
        // if the inventory is full.
        ListTag weapons = guest.extra.m_128437_("Weapons", Tag.TAG_COMPOUND);
        for (int i = 0; i < weapons.size(); ++i) player.m_150109_().m_150079_(ItemStack.m_41712_(weapons.m_128728_(i)));

        // only a served sentence makes the player free with Civilian Return
        if (!free) {
            player.m_213846_(Component.m_237115_("akumalib.civilian_return.sentence.lifted").m_130940_(ChatFormatting.GOLD));
            return;
        }
        CivilianReturn.free(player);
        player.m_213846_(Component.m_237115_("akumalib.civilian_return.sentence.done").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * False for a null level or for an accessor that is not a Level.
     */
    private static boolean inPrison(@Nullable LevelAccessor level) {
        return level instanceof Level realLevel && realLevel.m_46472_() == PRISON;
    }

    /** Creative players are exempt from the prison's protection. */
    private static boolean creative(@Nullable Player player) {
        return player != null && player.m_7500_();
    }

    /**
     * Takes the cuffs off a jailed player who dies.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void died(LivingDeathEvent event) {
        // Runs at the highest priority so the cuffs are removed before other death handlers run.
        // The guest entry itself stays.
        if (!(event.getEntity() instanceof ServerPlayer player) || !isJailed(player)) return;
        player.m_21195_(cuffs());
    }

    /**
     * No breaking blocks in the prison.
     */
    @SubscribeEvent
    public static void broke(BlockEvent.BreakEvent event) {
        if (inPrison(event.getLevel()) && !creative(event.getPlayer())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void laid(BlockEvent.EntityPlaceEvent event) {
        // A placer that is not a player counts as non-creative, so the placement is cancelled.
        if (inPrison(event.getLevel()) && !creative(event.getEntity() instanceof Player entity ? entity : null)) event.setCanceled(true);
    }

    /**
     * No using blocks in the prison.
     */
    @SubscribeEvent
    public static void used(PlayerInteractEvent.RightClickBlock event) {
        if (inPrison(event.getLevel()) && !creative(event.getEntity())) event.setCanceled(true);
    }

    /**
     * Explosions in the prison destroy no blocks.
     */
    @SubscribeEvent
    public static void exploded(ExplosionEvent.Detonate event) {
        // Entities still take damage; only the block list is emptied.
        if (inPrison(event.getLevel())) event.getAffectedBlocks().clear();
    }
}
