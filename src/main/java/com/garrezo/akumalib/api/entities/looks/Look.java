package com.garrezo.akumalib.api.entities.looks;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * A look code - one kind, one part picked per slot, one colour per channel - in a
 * {@link LookSet}. The code names the set's namespace and path:
 *
 * <pre>{@code akumalib:look/<namespace>/<path>/<child><kind hex><part hexes>-<colour hexes>}</pre>
 *
 * one hex pair per slot (ff = none) then one six-digit hex per colour channel. The
 * code is a texture location: {@link #of} parses it back, {@link #texture()} hands it
 * out.
 */
public final class Look {

    private static final String PREFIX = "look/";

    private final LookSet set;
    private final int kind;
    /**
     * per slot: a part index, or -1 for nothing
     */
    private final int[] parts;
    /**
     * per channel: an RGB colour
     */
    private final int[] colours;
    private final boolean child;
    private final ResourceLocation texture;

    Look(LookSet set, int kind, int[] parts, int[] colours, boolean child) {
        this.set = set;
        this.kind = kind;
        this.parts = parts;
        this.colours = colours;
        this.child = child;
        // For example, an adult of kind 3 with parts 1 and none and one colour 0xAABBCC codes as
        // 00301ff-aabbcc.
        StringBuilder code = new StringBuilder().append(child ? '1' : '0').append(hex(kind, 2));
        for (int part : parts) {
            // A part index of 255 or more would print more than two digits and misalign the parse.
            code.append(hex(part < 0 ? 0xFF : part, 2));
        }
        code.append('-');
        for (int colour : colours) {
            code.append(hex(colour, 6));
        }
        // The set id is part of the path, so a set's namespace and path must both be valid path
        // text.
        this.texture = new ResourceLocation("akumalib",
                PREFIX + set.id.m_135827_() + "/" + set.id.m_135815_() + "/" + code);
    }

    /**
     * Parses a look code back into a look, or null when it is not one (unknown set,
     * malformed code). An unknown kind falls back to kind 0, an unknown part to none,
     * and a missing colour to the first colour of its channel's palette.
     */
    @Nullable
    public static Look of(@Nullable ResourceLocation location) {
        if (!isLook(location)) {
            return null;
        }
        String path = location.m_135815_().substring(PREFIX.length());
        int namespaceEnd = path.indexOf('/');
        int pathEnd = path.lastIndexOf('/');
        // Needs a namespace before the first slash and a separate code segment after the last.
        if (namespaceEnd <= 0 || pathEnd <= namespaceEnd) {
            return null;
        }
        LookSet set = LookSet.get(ResourceLocation.m_214293_(
                path.substring(0, namespaceEnd), path.substring(namespaceEnd + 1, pathEnd)));
        String code = path.substring(pathEnd + 1);
        int dash = code.indexOf('-');
        // A dash before position 3 leaves no room for the child flag and kind digits.
        if (set == null || dash < 3) {
            return null;
        }
        boolean child = code.charAt(0) == '1';
        int kind = read(code, 1, 2, 0);
        if (kind < 0 || kind >= set.kinds.size()) {
            kind = 0;
        }
        int[] slots = new int[set.slots.size()];
        for (int i = 0; i < slots.length; i++) {
            // A slot whose pair lies past the dash reads as none, so shorter codes from sets with
            // fewer slots still parse.
            int part = 3 + 2 * i + 2 <= dash ? read(code, 3 + 2 * i, 2, 0xFF) : 0xFF;
            // Parts the kind does not have become none instead of failing.
            slots[i] = part == 0xFF || set.part(kind, i, part) == null ? -1 : part;
        }
        int[] paint = new int[set.channels.size()];
        for (int i = 0; i < paint.length; i++) {
            int at = dash + 1 + 6 * i;
            int fallback = set.palettes.get(set.channels.get(i)).colours()[0];
            // Kept to the low 24 bits.
            paint[i] = (at + 6 <= code.length() ? read(code, at, 6, fallback) : fallback) & 0xFFFFFF;
        }
        return new Look(set, kind, slots, paint, child);
    }

    /**
     * Whether {@code location} is a look code.
     */
    public static boolean isLook(@Nullable ResourceLocation location) {
        return location != null && "akumalib".equals(location.m_135827_())
                && location.m_135815_().startsWith(PREFIX);
    }

    /**
     * The texture location carrying this look's code.
     */
    public ResourceLocation texture() {
        return texture;
    }

    public LookSet set() {
        return set;
    }

    public int kind() {
        return kind;
    }

    public boolean child() {
        return child;
    }

    /**
     * The part picked for a slot, or -1 for nothing.
     */
    public int part(String slot) {
        return parts[slotIndex(slot)];
    }

    /**
     * A channel's colour, or -1 when the set has no such channel.
     */
    public int colour(String channel) {
        int index = set.channels.indexOf(channel);
        return index < 0 ? -1 : colours[index];
    }

    /**
     * A negative index clears the slot; any other index has to exist for the kind.
     */
    public Look withPart(String slot, int index) {
        int slotIndex = slotIndex(slot);
        if (index >= 0 && set.part(kind, slotIndex, index) == null) {
            throw new IllegalArgumentException("no part " + index + " in " + slot + " for this kind");
        }
        // Arrays are cloned before change, so looks that share arrays never affect each other.
        int[] next = parts.clone();
        next[slotIndex] = index;
        return new Look(set, kind, next, colours, child);
    }

    public Look withColour(String channel, int colour) {
        int index = set.channels.indexOf(channel);
        if (index < 0) {
            throw new IllegalArgumentException("no colours for " + channel + " in " + set.id);
        }
        int[] next = colours.clone();
        // Only the RGB bits: a code carries six hex digits per colour.
        next[index] = colour & 0xFFFFFF;
        return new Look(set, kind, parts, next, child);
    }

    public Look withChild(boolean child) {
        return new Look(set, kind, parts, colours, child);
    }

    @Nullable
    LookSet.Part partAt(int slot) {
        return set.part(kind, slot, parts[slot]);
    }

    /**
     * Returns the array itself; callers must not change it.
     */
    int[] colours() {
        return colours;
    }

    private int slotIndex(String slot) {
        int index = set.slots.indexOf(slot);
        if (index < 0) {
            throw new IllegalArgumentException("no slot " + slot + " in " + set.id);
        }
        return index;
    }

    private static String hex(int value, int digits) {
        String text = Integer.toHexString(value);
        // Pads but never cuts, so wider values give longer codes.
        return "0".repeat(Math.max(0, digits - text.length())) + text;
    }

    private static int read(String code, int from, int length, int fallback) {
        try {
            return Integer.parseInt(code.substring(from, from + length), 16);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return fallback;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two looks are equal only when their whole codes match.
        return other instanceof Look l && l.texture.equals(texture);
    }

    @Override
    public int hashCode() {
        return texture.hashCode();
    }

    @Override
    public String toString() {
        return texture + " " + Arrays.toString(parts);
    }
}
