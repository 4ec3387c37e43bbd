/*
 * Loads datapack JSON files that add entries to, remove entries from, and resize entries of the
 * character creator, with one instance for races and one for fighting styles, each reading its own
 * directory. On reload, load parses all the files into an immutable State, and inBook, added and
 * size answer from it. state and set choose the server or the client copy by the current logical
 * side. A State can be written to and read from a packet buffer, and the sync handler sends a
 * packet to players. The server copy is reset when the server stops.
 */
package com.garrezo.akumalib.api.creator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garrezo.akumalib.api.races.AkumaRaces;
import com.garrezo.akumalib.mixins.CreatorEntryBookAccessor;
import com.garrezo.akumalib.mixins.FightingStyleBookAccessor;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncCreatorEntriesPacket;
import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ResourceLocationException;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.ICharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Race;

/**
 * Datapack content of the character creator: additions, removals and size figures of entries already registered
 * via code. The server state is sent to clients through {@code SyncCreatorEntriesPacket}.
 * */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class CreatorEntryData extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().create();

    /** Icon of an added entry which declares none. */
    public static final ResourceLocation UNKNOWN_ICON = new ResourceLocation("mineminenomi", "textures/gui/icons/question-mark.png");
    /** Order of an added entry which declares none. */
    public static final int LAST = 1000;

    /**
     * Races: only main races count as top level, sizes are read, and the entry's own in-book flag
     * is read through a mixin accessor cast.
     */
    public static final CreatorEntryData RACES = new CreatorEntryData("akumalib/races", "race", true,
            () -> WyRegistry.RACES.get().getValues(), e -> ((Race) e).isMainRace(),
            e -> ((CreatorEntryBookAccessor) e).akumalib$inBook());

    /**
     * Styles: every style is top level, and no sizes section is read.
     */
    public static final CreatorEntryData STYLES = new CreatorEntryData("akumalib/fighting_styles", "fighting style", false,
            () -> WyRegistry.FIGHTING_STYLES.get().getValues(), s -> true,
            s -> ((FightingStyleBookAccessor) s).akumalib$inBook());

    private final String directory;
    private final String kind;
    /**
     * When false, the sizes section of each file is skipped entirely.
     */
    private final boolean hasSizes;
    /**
     * Queried again at each load, so files only match entries that are registered at that time.
     */
    private final Supplier<Collection<? extends ICharacterCreatorEntry>> registry;
    /** The entries at the top level of the creator (main races, every style). */
    private final Predicate<ICharacterCreatorEntry> topLevel;
    /** Whether the entry is in the book by itself, without any file. */
    private final Predicate<ICharacterCreatorEntry> ownInBook;

    // Kept per logical side.
    private volatile State serverState = State.EMPTY;
    /**
     * Each State is immutable, so swapping this volatile reference is enough for readers on other
     * threads to see a complete state.
     */
    private volatile State clientState = State.EMPTY;

    private CreatorEntryData(String directory, String kind, boolean hasSizes,
            Supplier<Collection<? extends ICharacterCreatorEntry>> registry,
            Predicate<ICharacterCreatorEntry> topLevel,
            Predicate<ICharacterCreatorEntry> ownInBook) {
        super(GSON, directory);
        this.directory = directory;
        this.kind = kind;
        this.hasSizes = hasSizes;
        this.registry = registry;
        this.topLevel = topLevel;
        this.ownInBook = ownInBook;
    }

    public boolean ownInBook(ICharacterCreatorEntry entry) {
        return this.ownInBook.test(entry);
    }

    public String directory() {
        return this.directory;
    }

    public State state() {
        // Chooses the copy by the logical side of the calling thread, so the same instance answers
        // differently on the client and server threads.
        return EffectiveSide.get().isClient() ? this.clientState : this.serverState;
    }

    /** Sets the state of the current side. */
    public void set(State loaded) {
        if (EffectiveSide.get().isClient()) {
            this.clientState = loaded;
        } else {
            this.serverState = loaded;
        }
    }

    /** {@code true}/{@code false} on a verdict of the datapack, {@code null} when the entry is none of its business. */
    @Nullable
    public Boolean inBook(@Nullable ResourceLocation id) {
        // Removal beats addition: an id in both sets answers false. Example: if the state removes
        // race a and adds b, then a gives false, b gives true and any other id gives null.
        State state = state();
        // An empty state means the datapack has no say on anything, so every id answers null.
        if (id == null || state.isEmpty()) {
            return null;
        }
        if (state.removed.contains(id)) {
            return false;
        }
        return state.added.containsKey(id) ? true : null;
    }

    @Nullable
    public Added added(@Nullable ResourceLocation id) {
        State state = state();
        // Null for a null id or for an id that no file added.
        return id == null || state.added.isEmpty() ? null : state.added.get(id);
    }

    /** The size figures the files give an entry, or {@code null} when they give none. */
    @Nullable
    public SizeFigures size(@Nullable ResourceLocation id) {
        State state = state();
        return id == null || state.sizes.isEmpty() ? null : state.sizes.get(id);
    }

    /**
     * Only the server copy is replaced here; the log line counts each part of the loaded state.
     */
    protected void apply(Map<ResourceLocation, JsonElement> all, ResourceManager manager, ProfilerFiller profiler) {
        State loaded = load(all);
        this.serverState = loaded;
        LOGGER.info("AkumaLib {} files: {} added, {} removed, {} sized", this.kind,
                loaded.added.size(), loaded.removed.size(), loaded.sizes.size());
    }

    public State load(Map<ResourceLocation, JsonElement> all) {
        // Index of the currently registered entries by registry name; every id found in the files
        // is checked against it.
        Map<ResourceLocation, ICharacterCreatorEntry> registered = new LinkedHashMap<>();
        this.registry.get().forEach(entry -> registered.put(entry.getRegistryName(), entry));

        Map<ResourceLocation, Added> added = new LinkedHashMap<>();
        Set<ResourceLocation> removed = new LinkedHashSet<>();
        Map<ResourceLocation, SizeFigures> sizes = new LinkedHashMap<>();

        // Files are read in id order, so the result is deterministic.
        new TreeMap<>(all).forEach((file, element) -> {
            // A failure inside a file drops the rest of that file, but entries the file already
            // put into the maps stay.
            try {
                JsonObject object = GsonHelper.m_13918_(element, "file");
                // Unknown keys are ignored.
                for (JsonElement entry : GsonHelper.m_13832_(object, "add", new JsonArray())) {
                    // Either an id, or an object with an id and an optional icon and order.
                    final ResourceLocation id;
                    final Added spec;
                    // The object form may give an icon and an order; the plain string form gives
                    // neither, so both fall back in Added.info.
                    if (entry.isJsonObject()) {
                        JsonObject value = entry.getAsJsonObject();
                        id = new ResourceLocation(GsonHelper.m_13906_(value, "id"));
                        spec = new Added(
                                value.has("icon") ? new ResourceLocation(GsonHelper.m_13906_(value, "icon")) : null,
                                value.has("order") ? GsonHelper.m_13927_(value, "order") : null);
                    } else {
                        id = new ResourceLocation(GsonHelper.m_13805_(entry, "add"));
                        spec = new Added(null, null);
                    }
                    // Ids of unregistered entries are logged and skipped; a later file that adds
                    // the same id replaces the earlier spec.
                    if (exists(registered, id, file)) {
                        added.put(id, spec);
                    }
                }
                for (JsonElement entry : GsonHelper.m_13832_(object, "remove", new JsonArray())) {
                    ResourceLocation id = new ResourceLocation(GsonHelper.m_13805_(entry, "remove"));
                    if (exists(registered, id, file)) {
                        // A set, so duplicate removals across files collapse into one.
                        removed.add(id);
                    }
                }
                // Each file's figures patch those of the earlier files, field by field.
                if (this.hasSizes && object.has("sizes")) {
                    for (Map.Entry<String, JsonElement> value : GsonHelper.m_13930_(object, "sizes").entrySet()) {
                        ResourceLocation id = new ResourceLocation(value.getKey());
                        // Each key is an entry id and each value is an object of optional numeric
                        // figures; a missing figure becomes null.
                        JsonObject figures = GsonHelper.m_13918_(value.getValue(), value.getKey());
                        SizeFigures fix = new SizeFigures(
                                figure(figures, "base"),
                                figure(figures, "min"),
                                figure(figures, "max"),
                                figure(figures, "step"));
                        // Figures that make no valid size over the default are rejected.
                        try {
                            // Validation only: the result is discarded, and the figures are
                            // checked over the default size, not over the figures of earlier
                            // files. A rejected entry is skipped with continue, and the rest of
                            // the file is still read.
                            fix.over(AkumaRaces.Size.DEFAULT);
                        } catch (IllegalArgumentException e) {
                            LOGGER.error("AkumaLib {} file {}: the size of {} cannot be: {}",
                                    this.kind, file, id, e.getMessage());
                            continue;
                        }
                        if (exists(registered, id, file)) {
                            // merge keeps the first file's figures and patches the later ones over
                            // them with then. Example: file a gives base 1.0 and min 0.5, file b
                            // gives min 0.8, and the result is base 1.0, min 0.8.
                            sizes.merge(id, fix, SizeFigures::then);
                        }
                    }
                }
            } catch (JsonParseException | IllegalArgumentException | IllegalStateException | ResourceLocationException e) {
                LOGGER.error("AkumaLib {} file {} skipped: {}", this.kind, file, e.getMessage());
            }
        });

        // Removals that would leave no top-level entry in the book are dropped.
        long remaining = registered.values().stream().filter(this.topLevel)
                .filter(e -> !removed.contains(e.getRegistryName()))
                .filter(e -> added.containsKey(e.getRegistryName()) || this.ownInBook.test(e))
                .count();
        // remaining counts the top-level entries still shown: not removed, and either added or in
        // the book on their own. Example: with races x and y both in the book, removing both
        // leaves 0, so the removals of x and y are undone while removals of non-top-level entries
        // stay.
        if (remaining == 0 && !removed.isEmpty()) {
            LOGGER.error("AkumaLib {} files remove every {} of the character creator: their removals are dropped", this.kind, this.kind);
            removed.removeIf(id -> registered.containsKey(id) && this.topLevel.test(registered.get(id)));
        }

        // Removed ids are taken out of added, so the state never lists an id in both.
        removed.forEach(added::remove);
        // Immutable copies, so the state can be shared between threads and handed out as is.
        return new State(Map.copyOf(added), Set.copyOf(removed), Map.copyOf(sizes));
    }

    @Nullable
    private static Double figure(JsonObject figures, String name) {
        // Null for an absent figure, which then keeps the value beneath it in over and in then.
        return figures.has(name) ? GsonHelper.m_144784_(figures, name) : null;
    }

    private boolean exists(Map<ResourceLocation, ICharacterCreatorEntry> registered, ResourceLocation id, ResourceLocation file) {
        // Logs a warning naming the file and the id for each miss, and returns whether the id is
        // registered.
        if (registered.containsKey(id)) {
            return true;
        }
        LOGGER.warn("AkumaLib {} file {}: no {} {} is registered (its mod is not loaded?), skipped", this.kind, file, this.kind, id);
        return false;
    }

    /** Icon and order of an entry added by the files. */
    public record Added(@Nullable ResourceLocation icon, @Nullable Integer order) {

        public CharacterCreatorSelectionInfo info() {
            // Example: an entry added as a bare id gets the question-mark icon and order 1000.
            return new CharacterCreatorSelectionInfo(this.icon != null ? this.icon : UNKNOWN_ICON, this.order != null ? this.order : LAST);
        }

    }

    /** Size figures of an entry; a {@code null} field keeps the value it is applied over. */
    public record SizeFigures(@Nullable Double base, @Nullable Double min, @Nullable Double max, @Nullable Double step) {

        /** Applies these figures over {@code size}. */
        public AkumaRaces.Size over(AkumaRaces.Size size) {
            // Example: figures with only max 2.0, applied over a size with base 1, min 0.5, max
            // 1.5 and step 0.1, give base 1, min 0.5, max 2.0, step 0.1; load catches an
            // IllegalArgumentException from this call.
            return new AkumaRaces.Size(
                    this.base != null ? this.base : size.base(),
                    this.min != null ? this.min : size.min(),
                    this.max != null ? this.max : size.max(),
                    this.step != null ? this.step : size.step());
        }

        /** Patches {@code o} on top of these figures: its non-null fields win. */
        private SizeFigures then(SizeFigures o) {
            return new SizeFigures(
                    o.base != null ? o.base : this.base,
                    o.min != null ? o.min : this.min,
                    o.max != null ? o.max : this.max,
                    o.step != null ? o.step : this.step);
        }

    }

    /** The loaded datapack content of one side. */
    public record State(Map<ResourceLocation, Added> added, Set<ResourceLocation> removed, Map<ResourceLocation, SizeFigures> sizes) {

        /**
         * Starting state of both sides, and the value restored when the server stops or the client
         * state is cleared.
         */
        public static final State EMPTY = new State(Map.of(), Set.of(), Map.of());

        public boolean isEmpty() {
            // True only when all three parts are empty.
            return this.added.isEmpty() && this.removed.isEmpty() && this.sizes.isEmpty();
        }

        public void write(FriendlyByteBuf buf) {
            // The order here must match read exactly: first the added map with icon then order,
            // then the removed set, then the size figures in base, min, max, step order.
            buf.m_236831_(this.added, FriendlyByteBuf::m_130085_, (b, value) -> {
                b.m_236821_(value.icon, FriendlyByteBuf::m_130085_);
                b.m_236821_(value.order, FriendlyByteBuf::m_130130_);
            });
            buf.m_236828_(this.removed, FriendlyByteBuf::m_130085_);
            buf.m_236831_(this.sizes, FriendlyByteBuf::m_130085_, (b, figures) -> {
                b.m_236821_(figures.base, FriendlyByteBuf::writeDouble);
                b.m_236821_(figures.min, FriendlyByteBuf::writeDouble);
                b.m_236821_(figures.max, FriendlyByteBuf::writeDouble);
                b.m_236821_(figures.step, FriendlyByteBuf::writeDouble);
            });
        }

        public static State read(FriendlyByteBuf buf) {
            // Decodes in the same order that write encodes, and copies the result into immutable
            // collections as load does.
            Map<ResourceLocation, Added> added = buf.m_236841_(LinkedHashMap::new, FriendlyByteBuf::m_130281_,
                    b -> new Added(b.m_236868_(FriendlyByteBuf::m_130281_), b.m_236868_(FriendlyByteBuf::m_130242_)));
            Set<ResourceLocation> removed = buf.m_236838_(LinkedHashSet::new, FriendlyByteBuf::m_130281_);
            Map<ResourceLocation, SizeFigures> sizes = buf.m_236841_(LinkedHashMap::new, FriendlyByteBuf::m_130281_,
                    b -> new SizeFigures(
                            b.m_236868_(FriendlyByteBuf::readDouble),
                            b.m_236868_(FriendlyByteBuf::readDouble),
                            b.m_236868_(FriendlyByteBuf::readDouble),
                            b.m_236868_(FriendlyByteBuf::readDouble)));
            return new State(Map.copyOf(added), Set.copyOf(removed), Map.copyOf(sizes));
        }

    }

    @SubscribeEvent
    public static void addReloadListener(AddReloadListenerEvent event) {
        // Both instances join each datapack reload, so their server states refresh together.
        event.addListener(RACES);
        event.addListener(STYLES);
    }

    /** Sends the current state to the syncing player, or to every player. */
    @SubscribeEvent
    public static void datapackSync(OnDatapackSyncEvent event) {
        // One packet built by SyncCreatorEntriesPacket.now serves both the single-player case and
        // the broadcast case.
        SyncCreatorEntriesPacket packet = SyncCreatorEntriesPacket.now();
        if (event.getPlayer() != null) {
            AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(event::getPlayer), packet);
        } else {
            // Broadcast case: a /reload.
            AkumaNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
        }
    }

    /**
     * Clears the server state once the server stops.
     */
    @SubscribeEvent
    public static void serverStopped(ServerStoppedEvent event) {
        // Without this reset, content from a stopped server would stay in place until the next
        // reload.
        RACES.serverState = State.EMPTY;
        STYLES.serverState = State.EMPTY;
    }

    /** Clears the client state. */
    public void forgetClient() {
        // Only the client copy is reset; the server copy is left as it is.
        this.clientState = State.EMPTY;
    }

    /**
     * The cast only restates the map's type; apply does the work.
     */
    @SuppressWarnings("unchecked")
    protected void m_5787_(Map<ResourceLocation, JsonElement> object, ResourceManager manager, ProfilerFiller profiler) {
        // Reload hook: hands the map this listener prepared to apply.
        this.apply((Map<ResourceLocation, JsonElement>) object, manager, profiler);
    }

}
