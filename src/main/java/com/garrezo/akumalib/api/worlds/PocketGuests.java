package com.garrezo.akumalib.api.worlds;

import com.garrezo.akumalib.worldgen.AkumaDimensionTravel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * The entities taken into pocket dimensions, with who brought them and where they came from.
 * A mob can be kept (saved and removed until it is brought back) or only noted while it stays in its pocket.
 */
public final class PocketGuests extends SavedData {
    /**
     * One guest held in a pocket, with what is needed to bring it back.
     */
    public static final class Guest {
        /**
         * The guest's UUID.
         */
        public final UUID who;
        /**
         * Who brought it.
         */
        public final UUID host;
        /**
         * Its name when it was taken.
         */
        public final String name;
        /**
         * The pocket it stands in.
         */
        public final ResourceKey<Level> pocket;
        /**
         * The dimension it was taken from.
         */
        public final ResourceKey<Level> world;
        /**
         * Where it was when it was taken.
         */
        public final Vec3 at;
        /**
         * Free data kept with the guest.
         */
        public final CompoundTag extra;
        /**
         * The saved mob when it is kept, null when it is only noted.
         */
        @Nullable
        final CompoundTag body;
        /**
         * Whether it is a player.
         */
        public final boolean player;
        /**
         * Set when a player could not be brought back because they were offline.
         */
        public boolean due;

        private Guest(UUID who, UUID host, String name, ResourceKey<Level> pocket, ResourceKey<Level> world, Vec3 at, CompoundTag extra, @Nullable CompoundTag body, boolean player) {
            this.who = who;
            this.host = host;
            this.name = name;
            this.pocket = pocket;
            this.world = world;
            this.at = at;
            this.extra = extra;
            this.body = body;
            this.player = player;
        }

        /**
         * Whether the mob itself is saved here rather than only noted.
         */
        public boolean isKept() {
            return body != null;
        }
    }

    private final Map<UUID, Guest> guests = new LinkedHashMap<>();

    /**
     * The set stored under this name in the overworld's data storage.
     */
    public static PocketGuests of(MinecraftServer server, String id) {
        return server.m_129783_().m_8895_().m_164861_(PocketGuests::load, PocketGuests::new, id);
    }

    /**
     * One guest by UUID, or null.
     */
    @Nullable
    public Guest get(UUID who) {
        return guests.get(who);
    }

    /**
     * All guests.
     */
    public List<Guest> all() {
        return new ArrayList<>(guests.values());
    }

    /**
     * One host's guests.
     */
    public List<Guest> of(UUID host) {
        List<Guest> out = new ArrayList<>();
        for (Guest guest : guests.values()) {
            if (guest.host.equals(host)) {
                out.add(guest);
            }
        }
        return out;
    }

    /**
     * Notes an entity taken into a pocket, saving and removing it when it is a mob to be kept.
     *
     * @param body whether a mob is saved and removed until it is brought back
     * @return the new guest, or {@code null} when it is already a guest, on the client, or could not be saved
     */
    @Nullable
    public Guest take(LivingEntity guest, UUID host, ResourceKey<Level> pocket, boolean body) {
        // A client-side entity is refused; only the server records guests.
        if (guests.containsKey(guest.m_20148_()) || guest.m_9236_().m_5776_()) {
            return null;
        }
        CompoundTag saved = null;
        if (body && guest instanceof Mob mob) {
            //Dismount it and drop its passengers so it is saved alone
            mob.m_8127_();
            mob.m_20153_();
            saved = new CompoundTag();
            // A mob that declines to be saved is not recorded and stays in the world.
            if (!mob.m_20223_(saved)) {
                return null;
            }
        }
        Guest out = new Guest(guest.m_20148_(), host, guest.m_7755_().getString(), pocket, guest.m_9236_().m_46472_(), guest.m_20182_(), new CompoundTag(), saved, guest instanceof Player);
        // The record is stored and marked dirty before the mob is removed, so a kept mob always
        // has a saved body.
        guests.put(out.who, out);
        m_77762_();
        if (saved != null) {
            guest.m_146870_();
        }
        return out;
    }

    /**
     * Removes a guest's record.
     */
    public void forget(UUID who) {
        if (guests.remove(who) != null) {
            m_77762_();
        }
    }

    /**
     * Brings one guest back to where it was taken from, or to the overworld spawn when that world is gone.
     *
     * @return {@code false} when the guest is an offline player, who is marked due instead
     */
    public boolean bringBack(MinecraftServer server, Guest guest) {
        return bringBack(server, guest, null, guest.at);
    }

    /**
     * Brings one guest back to a given place.
     *
     * @param level where it comes out, or null for where it was taken from, failing that the overworld spawn
     * @param at    where it is placed when a level is given
     * @return {@code false} when the guest is an offline player, who is marked due instead
     */
    public boolean bringBack(MinecraftServer server, Guest guest, @Nullable ServerLevel level, Vec3 at) {
        if (level == null) {
            level = server.m_129880_(guest.world);
            at = guest.at;
        }
        // A second fallback: when the taken-from world no longer exists, the guest lands at the
        // overworld spawn.
        if (level == null) {
            level = server.m_129783_();
            at = Vec3.m_82539_(level.m_220360_());
        }
        if (guest.isKept()) {
            // A kept mob is forgotten before it is respawned, so the body is spawned at most once
            // even if spawning fails.
            forget(guest.who);
            // Loads the target chunk so the entity can be added there.
            level.m_46865_(BlockPos.m_274446_(at));
            final Vec3 spawnAt = at;
            Entity alive = EntityType.m_20645_(guest.body, level, candidate -> {
                candidate.m_7678_(spawnAt.f_82479_, spawnAt.f_82480_, spawnAt.f_82481_, candidate.m_146908_(), candidate.m_146909_());
                return candidate;
            });
            if (alive != null) {
                level.m_8860_(alive);
            }
            return true;
        }
        //Look for it among online players, then in its pocket
        ServerLevel pocket = server.m_129880_(guest.pocket);
        Entity online = server.m_6846_().m_11259_(guest.who);
        Entity found = online != null ? online : pocket == null ? null : pocket.m_8791_(guest.who);
        // Only players can be postponed; a missing mob is simply forgotten.
        if (online == null && guest.player) {
            //Offline player: marked due for later
            guest.due = true;
            m_77762_();
            return false;
        }
        forget(guest.who);
        // The entity is only moved when it is still alive and still in its pocket; otherwise the
        // record is dropped and it stays where it is.
        if (found != null && found.m_6084_() && found.m_9236_().m_46472_().equals(guest.pocket)) {
            AkumaDimensionTravel.place(found, level, at, found.m_146908_());
        }
        return true;
    }

    /**
     * Brings back every one of a host's guests, and reports how many there were.
     */
    public int bringBackAll(MinecraftServer server, UUID host) {
        // A copy is iterated, since bringing back removes entries from the map.
        List<Guest> mine = of(host);
        for (Guest guest : mine) {
            bringBack(server, guest);
        }
        return mine.size();
    }

    private static ResourceKey<Level> world(String id) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
    }

    private static PocketGuests load(CompoundTag tag) {
        PocketGuests out = new PocketGuests();
        // Type 10 selects compound entries only, so other tag types are skipped.
        for (Tag entry : tag.m_128437_("Guests", Tag.TAG_COMPOUND)) {
            CompoundTag node = (CompoundTag) entry;
            Guest guest = new Guest(node.m_128342_("Who"), node.m_128342_("Host"), node.m_128461_("Name"), world(node.m_128461_("Pocket")), world(node.m_128461_("World")), new Vec3(node.m_128459_("X"), node.m_128459_("Y"), node.m_128459_("Z")), node.m_128469_("Extra"), node.m_128441_("Body") ? node.m_128469_("Body") : null, node.m_128471_("Player"));
            guest.due = node.m_128471_("Due");
            out.guests.put(guest.who, guest);
        }
        return out;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag all = new ListTag();
        for (Guest guest : guests.values()) {
            CompoundTag node = new CompoundTag();
            node.m_128362_("Who", guest.who);
            node.m_128362_("Host", guest.host);
            node.m_128359_("Name", guest.name);
            node.m_128359_("Pocket", guest.pocket.m_135782_().toString());
            node.m_128359_("World", guest.world.m_135782_().toString());
            node.m_128347_("X", guest.at.f_82479_);
            node.m_128347_("Y", guest.at.f_82480_);
            node.m_128347_("Z", guest.at.f_82481_);
            node.m_128365_("Extra", guest.extra);
            node.m_128379_("Due", guest.due);
            node.m_128379_("Player", guest.player);
            if (guest.body != null) {
                node.m_128365_("Body", guest.body);
            }
            all.add(node);
        }
        tag.m_128365_("Guests", all);
        return tag;
    }
}
