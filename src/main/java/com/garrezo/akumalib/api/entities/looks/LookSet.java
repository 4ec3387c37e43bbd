package com.garrezo.akumalib.api.entities.looks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * A character look the way modders write it: pattern slots &times;
 * palettes, sealed into a single {@link Look} by {@link #draw}. Only
 * {@code build()} returns a finished set, which is then registered for
 * {@link #get}:
 * <pre>
 * LookSet.builder(id)
 *     .slot("hair", LookSet.part("hair/short_a", "main"), LookSet.part("hair/short_b", "main"))
 *     .slot("eyes", LookSet.part("eyes/round", "base"))
 *     .colours("main", 0.18f, 0x3A2314, 0x6B4423, 0xC9B98A)
 *     .colours("base", 0.10f, new int[] {0x2E6BB8, 0x6B4A1F}, new int[] {4, 1})
 *     .weight(5)
 *     .kind("goth", 1, s -> s
 *         .slot("eyes", LookSet.part("eyes/cat", "base")))
 *     .build();
 * LookSet.get(id).draw(playerId);
 * </pre>
 * Parts may be shared between sets &mdash; choosing one is the set's decision,
 * not the part's.
 */
public final class LookSet {
    public static final String FIXED = "fixed";

    /** The empty part: no id, no channels. */
    public static final Part NONE = new Part(null, List.of(), List.of());

    /** A slot choice: a part id plus the channels painted through the palettes. */
    public record Part(@Nullable ResourceLocation id, List<String> channels, List<String> files) {
        public Part(@Nullable ResourceLocation id, List<String> channels) {
            this(id, channels, channels);
        }

        /** The part's texture for one of its channels. */
        public ResourceLocation image(String channel) {
            // Looks up the file at the channel's position; a channel the part is not drawn on
            // gives index -1 and throws.
            String file = files.get(channels.indexOf(channel));
            // An empty file name marks a part that is one whole texture (see texture()).
            if (file.isEmpty()) {
                return id;
            }
            return new ResourceLocation(id.m_135827_(),
                    "textures/look/" + id.m_135815_() + "_" + file + ".png");
        }

        /**
         * Rebinds the channel names without touching the file names.
         */
        public Part as(String... names) {
            // Channels and files pair by position, so the new names must match the file count one
            // for one.
            if (names.length != files.size()) {
                throw new IllegalArgumentException(id + " is drawn on " + files
                        + ": as() needs as many channels");
            }
            return new Part(id, List.of(names), files);
        }
    }

    /** A part drawn on the given channels; its file names are the channel names. */
    public static Part part(String id, String... channels) {
        if (channels.length == 0) {
            throw new IllegalArgumentException("a part needs at least one channel: " + id);
        }
        return new Part(new ResourceLocation(id), List.of(channels));
    }

    /** A part that is one whole texture (a full path), drawn in its own colours on the fixed channel. */
    public static Part texture(String texture) {
        return new Part(new ResourceLocation(texture), List.of(FIXED), List.of(""));
    }

    /** Colour values, optionally weighted, with a brightness jitter and an optional shared group. */
    record Palette(int[] colours, @Nullable int[] weights, float jitter,
                   @Nullable String[] group) {
        int pick(net.minecraft.util.RandomSource rng) {
            if (weights == null) {
                return rng.m_188503_(colours.length);
            }
            // Rolls in [0, sum), then walks down the weights: with weights {4, 1} a roll of 0..3
            // gives index 0 and a roll of 4 gives index 1.
            int roll = rng.m_188503_(Arrays.stream(weights).sum());
            int index = 0;
            while (roll >= weights[index]) roll -= weights[index++];
            return index;
        }
    }

    record Together(String slot, Part part, String channel, int[] colours, float chance) {}
    /** One kind: its own draw weight and slot pools. */
    record Kind(String name, int weight, Map<String, List<Part>> slots) {}

    private static final Map<ResourceLocation, LookSet> SETS = new ConcurrentHashMap<>();

    final ResourceLocation id;
    final List<String> slots, channels;
    final List<Kind> kinds;
    final Map<String, Palette> palettes;
    final List<Together> together;
    private final int totalWeight;

    private LookSet(Builder b) {
        this.id = b.id;
        // copyOf keeps insertion order, so the blob indices are declaration order
        this.slots = List.copyOf(b.defaults.keySet());
        this.kinds = List.copyOf(b.kinds);
        this.channels = List.copyOf(b.palettes.keySet());
        this.palettes = Map.copyOf(b.palettes);
        this.together = List.copyOf(b.together);
        this.totalWeight = kinds.stream().mapToInt(Kind::weight).sum();
    }

    public static Builder builder(ResourceLocation id) {
        return new Builder(id);
    }

    /** The registered set of {@code id}, or null when none was built. */
    @Nullable
    public static LookSet get(ResourceLocation id) {
        return SETS.get(id);
    }

    public ResourceLocation id() {
        return id;
    }

    /** Draws one look from the given random source. */
    public Look draw(RandomSource rng) {
        // Same walk as Palette.pick over the kind weights; build() guarantees every weight is
        // above 0, so the loop stops inside the list.
        int roll = rng.m_188503_(totalWeight);
        int kind = 0;
        while (roll >= kinds.get(kind).weight()) roll -= kinds.get(kind++).weight();
        int[] picks = new int[slots.size()];
        for (int i = 0; i < picks.length; i++) {
            // Every kind holds every declared slot, because kinds start from a copy of the
            // defaults and Slots cannot add new names.
            int size = kinds.get(kind).slots().get(slots.get(i)).size();
            // An empty pool is stored as -1, which part() later turns into null.
            picks[i] = size == 0 ? -1 : rng.m_188503_(size);
        }
        // palettes after the parts, in channel declaration order: stable draws
        int[] colours = new int[channels.size()];
        int[] values = new int[colours.length];
        // channels of one colour set share a single pick
        IdentityHashMap<String[], Integer> groupValues = new IdentityHashMap<>();
        for (int i = 0; i < colours.length; i++) {
            Palette p = palettes.get(channels.get(i));
            // Grouped channels share the same String[] instance, so the identity map gives them
            // one index; the first channel of the group consumes the random value.
            values[i] = p.group() == null ? p.pick(rng)
                    : groupValues.computeIfAbsent(p.group(), g -> p.pick(rng));
            colours[i] = vary(p.colours()[values[i]], p.jitter(), rng);
        }
        // together rules pull a part and its colours towards each other
        for (Together t : together) {
            int s = slots.indexOf(t.slot());
            int part = kinds.get(kind).slots().get(t.slot()).indexOf(t.part());
            int ch = channels.indexOf(t.channel());
            Palette p = palettes.get(t.channel());
            // The rule only acts when exactly one side matches, the part or the colour, and the
            // chance roll passes.
            boolean dealt = part >= 0 && picks[s] == part;
            boolean valueHit = Arrays.stream(t.colours())
                    .anyMatch(c -> c == p.colours()[values[ch]]);
            // A part missing from this kind's pool leaves the rule inactive for that kind.
            if (part < 0 || dealt == valueHit || rng.m_188501_() >= t.chance()) continue;
            if (valueHit) {
                picks[s] = part;
            } else {
                // Repaints only this channel; channels sharing its colour set keep their own pick.
                colours[ch] = vary(t.colours()[rng.m_188503_(t.colours().length)],
                        p.jitter(), rng);
            }
        }
        return new Look(this, kind, picks, colours, false);
    }

    /** A look fixed by a seed. */
    public Look draw(long seed) {
        return draw(RandomSource.m_216335_(seed));
    }

    /** A look fixed by an identity. */
    public Look draw(UUID id) {
        // Folds the 128 bits into one seed, so the same UUID always draws the same look from an
        // unchanged set.
        return draw(id.getMostSignificantBits() ^ id.getLeastSignificantBits());
    }

    /** The zeroed look: the default kind, first parts, first values &mdash; no draw. */
    public Look look() {
        int[] picks = new int[slots.size()];
        for (int i = 0; i < picks.length; i++) {
            // Matches draw(): an empty pool gives -1, which means no part.
            picks[i] = kinds.get(0).slots().get(slots.get(i)).isEmpty() ? -1 : 0;
        }
        int[] colours = new int[channels.size()];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = palettes.get(channels.get(i)).colours()[0];
        }
        return new Look(this, 0, picks, colours, false);
    }

    @Nullable
    Part part(int kind, int slot, int pick) {
        List<Part> pool = kinds.get(kind).slots().get(slots.get(slot));
        // Out-of-range picks, including -1, give null rather than an exception.
        return pick >= 0 && pick < pool.size() ? pool.get(pick) : null;
    }

    /** Scales each colour channel by one random factor within the jitter. */
    private static int vary(int colour, float jitter, RandomSource rng) {
        if (jitter <= 0) return colour;
        // The factor lies in [1 - jitter, 1 + jitter]; with jitter 0.1 and 200 red, red falls
        // between 180 and 220, capped at 255.
        float f = 1 + (rng.m_188501_() * 2 - 1) * jitter;
        // Channels are only capped at the top, since the factor stays non-negative while jitter is
        // at most 1.
        int r = Math.min(255, Math.round(((colour >> 16) & 0xFF) * f));
        int g = Math.min(255, Math.round(((colour >> 8) & 0xFF) * f));
        int b = Math.min(255, Math.round((colour & 0xFF) * f));
        // Alpha is dropped; the result is plain RGB.
        return r << 16 | g << 8 | b;
    }

    /** Opens at the default kind; kinds extend from its pools. */
    public static final class Builder {
        private final ResourceLocation id;
        private final LinkedHashMap<String, List<Part>> defaults = new LinkedHashMap<>();
        private final LinkedHashMap<String, Palette> palettes = new LinkedHashMap<>();
        private final List<Kind> kinds = new ArrayList<>();
        private final List<Extra> extraKinds = new ArrayList<>();
        private final List<Together> together = new ArrayList<>();
        private int weight = 1;

        private record Extra(String name, int weight, Consumer<Slots> choices) {}

        private Builder(ResourceLocation id) {
            this.id = id;
        }

        public Builder slot(String name, Part... parts) {
            defaults.put(name, checked(name, parts));
            return this;
        }

        public Builder colours(String channel, float jitter, int... colours) {
            if (colours.length == 0) {
                throw new IllegalArgumentException("a palette needs a colour: " + channel);
            }
            palettes.put(channel, new Palette(colours.clone(), null, jitter, null));
            return this;
        }

        /** Weighted values: a higher weight makes a colour more likely. */
        public Builder colours(String channel, float jitter, int[] colours, int[] weights) {
            if (colours.length == 0 || colours.length != weights.length
                    || Arrays.stream(weights).anyMatch(w -> w <= 0)) {
                throw new IllegalArgumentException(
                        "one weight above 0 for each colour of " + channel);
            }
            palettes.put(channel, new Palette(colours.clone(), weights.clone(), jitter, null));
            return this;
        }

        /**
         * Channels drawn together: one set index per draw, shared by all the
         * named channels.
         */
        public Builder colourSets(float jitter, String[] channels, int[]... sets) {
            if (channels.length == 0 || sets.length == 0) {
                throw new IllegalArgumentException("colour sets need channels and at least one set");
            }
            // Cloned before use because this array becomes the identity key that ties the group
            // together in draw().
            channels = channels.clone();
            for (int c = 0; c < channels.length; c++) {
                int[] colours = new int[sets.length];
                for (int s = 0; s < sets.length; s++) {
                    if (sets[s].length != channels.length) {
                        throw new IllegalArgumentException("set " + s + " gives "
                                + sets[s].length + " colours for " + channels.length + " channels");
                    }
                    // Transposes the sets: palette c holds the c-th colour of every set, so a
                    // shared index picks one whole set.
                    colours[s] = sets[s][c];
                }
                palettes.put(channels[c], new Palette(colours, null, jitter, channels));
            }
            return this;
        }

        /**
         * A part and colours that go together: with the given chance, a draw
         * that has only one of them gets the other as well.
         */
        public Builder together(String slot, Part part, String channel, float chance, int... colours) {
            Palette palette = palettes.get(channel);
            if (!defaults.containsKey(slot) || palette == null
                    || Arrays.stream(colours).anyMatch(c -> Arrays.stream(palette.colours()).noneMatch(p -> p == c))) {
                throw new IllegalArgumentException("together: declare the slot " + slot
                        + " and the colours of " + channel + " first");
            }
            together.add(new Together(slot, part, channel, colours.clone(), chance));
            return this;
        }

        /** The default kind's weight in the draw. */
        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }

        /** A named alternative: slot pools on top of the default, with a draw weight. */
        public Builder kind(String name, int weight, Consumer<Slots> choices) {
            extraKinds.add(new Extra(name, weight, choices));
            return this;
        }

        public LookSet build() {
            kinds.clear();
            // The default kind is always index 0, which look() relies on.
            kinds.add(new Kind("default", weight, Map.copyOf(defaults)));
            for (Extra extra : extraKinds) {
                // Each kind gets a fresh copy of the defaults, so overrides in one kind do not
                // leak into another.
                Slots slots = new Slots(new LinkedHashMap<>(defaults));
                extra.choices().accept(slots);
                kinds.add(new Kind(extra.name(), extra.weight(), Map.copyOf(slots.slots)));
            }
            if (kinds.stream().anyMatch(k -> k.weight() <= 0)) {
                throw new IllegalArgumentException("every kind of " + id + " needs a weight above 0");
            }
            LookSet set = new LookSet(this);
            // Building again with the same id replaces the registered set.
            SETS.put(id, set);
            return set;
        }
    }

    /** Slot overrides of a kind: only slots the set declares may be replaced. */
    public static final class Slots {
        private final Map<String, List<Part>> slots;

        private Slots(Map<String, List<Part>> slots) {
            this.slots = slots;
        }

        public Slots slot(String name, Part... parts) {
            if (!slots.containsKey(name)) {
                throw new IllegalArgumentException("no slot " + name + " in the set: " + slots.keySet());
            }
            slots.put(name, checked(name, parts));
            return this;
        }
    }

    private static List<Part> checked(String slot, Part[] parts) {
        // Picks must fit in one unsigned byte; 255 parts is the most that allows.
        if (parts.length > 0xFF) {
            throw new IllegalArgumentException("at most 255 parts in a slot: " + slot);
        }
        return List.of(parts);
    }

    @Override
    public String toString() {
        return "LookSet" + id + Arrays.toString(slots.toArray());
    }
}
