package com.garrezo.akumalib.api.entities.morph;

import com.garrezo.akumalib.api.smile.ZoanColours;
import com.garrezo.akumalib.commands.FormTintCommand;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.SyncFormTintPacket;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Per-person recolouring of a form's own body parts: a colour, an opacity and
 * a blend mode on the parts a form already owns. The tint paints the finished
 * frame's pixels through {@link #paint}.
 * <p>
 * The state lives in the player's persistent data (keyed under
 * {@link #KEY}, one section per part). Syncs on login, respawn, dimension
 * change and start of tracking, through {@link SyncFormTintPacket}.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class FormTints {
    /** Root compound storing the per-part sections in the player's persistent data. */
    public static final String KEY = "akumalib_form_tint";

    /**
     * A tintable body part with a stable textual form-protocol token.
     */
    public enum Part {
        /** Head, skull, jaw, snout, muzzle. */
        HEAD,
        /** Horns, antlers, tusks. */
        HORNS,
        /** Ears. */
        EARS,
        /** Neck. */
        NECK,
        /** Body, torso, chest, belly, waist. */
        BODY,
        /** Front limbs and arms. */
        ARMS,
        /** Hind limbs and legs. */
        LEGS,
        /** Tail. */
        TAIL,
        /** Wings. */
        WINGS;

        /** Form-protocol token selecting this part. */
        public final String id;

        Part() {
            // The lower-case enum name is the token stored in NBT and in the mask protocol, so
            // renaming a constant breaks saved tints.
            this.id = name().toLowerCase(Locale.ROOT);
        }

        public static Optional<Part> byId(String id) {
            for (Part p : values()) if (p.id.equals(id)) return Optional.of(p);
            return Optional.empty();
        }
    }

    /**
     * How a tint colour is combined with the texture pixel.
     */
    public enum Mode {
        /** Multiplies the tint into the pixel. */
        MULTIPLY,
        /** Overlays the tint on the pixel. */
        OVERLAY,
        /**
         * Two-tone ramp: dark pixels get the <tt>colour</tt>, light ones
         * the <tt>light</tt>, mixed by brightness in between. Each part
         * then carries its own two colours.
         */
        GRADIENT,
        /**
         * One colour dyed by the pixel's brightness.
         */
        DYE;

        /** Form-protocol token selecting this blend mode. */
        public final String id;

        Mode() {
            this.id = name().toLowerCase(Locale.ROOT);
        }
    }

    /** Quick colour presets stored as packed RGB and default opacity. */
    public enum Preset {
        /** Bright white preset. */
        WHITE(0xFFFFFF, 0.90f),
        /** Light gray preset. */
        LIGHT_GRAY(0xC8C8C8, 0.90f),
        /** Gray preset. */
        GRAY(0x8A8A8A, 0.90f),
        /** Black preset. */
        BLACK(0x3C3C3C, 0.90f),
        /** Brown preset. */
        BROWN(0x9A6A3E, 0.90f),
        /** Red preset. */
        RED(0xE0403A, 0.90f),
        /** Orange preset. */
        ORANGE(0xF7962B, 0.90f),
        /** Yellow preset. */
        YELLOW(0xFFD83A, 0.90f),
        /** Lime preset. */
        LIME(0x9BE04A, 0.90f),
        /** Green preset. */
        GREEN(0x5E9C2E, 0.90f),
        /** Cyan preset. */
        CYAN(0x3FC6C6, 0.90f),
        /** Light-blue preset. */
        LIGHT_BLUE(0x7EC8F5, 0.90f),
        /** Blue preset. */
        BLUE(0x4565D8, 0.90f),
        /** Purple preset. */
        PURPLE(0xA050D8, 0.90f),
        /** Magenta preset. */
        MAGENTA(0xE05CD8, 0.90f),
        /** Pink preset. */
        PINK(0xF7A8C8, 0.90f),

        // Colours of well-known forms.
        /** Momonosuke colour. */
        MOMONOSUKE(0xFF8CC6, 0.90f),
        /** Kaido colour. */
        KAIDO(0x5AA0F0, 0.90f),
        /** Marco colour. */
        MARCO(0x6FF0FF, 0.90f),
        /** Haki colour. */
        HAKI(0x4A4060, 0.95f),
        /** Gear5 colour. */
        GEAR5(0xF4F0E8, 0.90f),
        /** Lucci colour. */
        LUCCI(0xF0C040, 0.90f);

        /** Form-protocol token selecting this preset. */
        public final String id;
        /** Preset colour stored as packed RGB. */
        public final int colour;
        /** Preset opacity in the inclusive range 0.0..1.0. */
        public final float opacity;

        Preset(int colour, float opacity) {
            this.id = name().toLowerCase(Locale.ROOT);
            this.colour = colour;
            this.opacity = opacity;
        }

        public static Optional<Preset> byId(String id) {
            for (Preset p : values()) if (p.id.equals(id)) return Optional.of(p);
            return Optional.empty();
        }
    }

    /**
     * One recoloured layer: a colour applied over the existing texture.
     * {@link Mode#GRADIENT} mode re-paints in two tones: one {@link Layer}
     * per tinted part, each with its own tones.
     *
     * @param colour  tint colour, opaque RGB (bits 0xFF000000 ignored).
     * @param opacity tint weight in [0, 1].
     * @param mode    blend mode.
     * @param light   second tone (highlights), <b>gradient mode only</b>.
     */
    public record Layer(int colour, float opacity, Mode mode, int light) {
        public Layer {
            // Alpha bits are stripped and opacity is clamped, so loaded or user values always stay
            // in range.
            colour &= 0xFFFFFF;
            light &= 0xFFFFFF;
            opacity = Math.max(0f, Math.min(1f, opacity));
        }

        /** Constructs a layer using the default light tone for modes that ignore it. */
        public Layer(int colour, float opacity, Mode mode) {
            this(colour, opacity, mode, 0xFFFFFF);
        }

        /**
         * Applies the tint to one argb pixel. In {@link Mode#GRADIENT} and
         * {@link Mode#DYE} modes the brightness should be normalised over the
         * whole silhouette: {@link #paint} computes it, not this method.
         */
        public int apply(int argb, float t) {
            if (mode == Mode.GRADIENT) {
                return ZoanColours.tint(
                        argb,
                        ZoanColours.mix(colour, light, t),
                        opacity,
                        false);
            }
            if (mode == Mode.DYE) {
                return ZoanColours.tint(argb, ZoanColours.dye(colour, t), opacity, false);
            }

            return ZoanColours.tint(argb, colour, opacity, mode == Mode.MULTIPLY);
        }

        /** Applies the tint using the pixel's own brightness. */
        public int apply(int argb) {
            return apply(argb, ZoanColours.brightness(argb));
        }

        public CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.m_128405_("colour", colour);
            t.m_128350_("opacity", opacity);
            t.m_128359_("mode", mode.id);
            // Light is saved only for gradient, and load() gives 0xFFFFFF for the other modes, so
            // a save-load round trip keeps the value.
            if (mode == Mode.GRADIENT) t.m_128405_("light", light);
            return t;
        }

        /** Loads a layer; an unknown mode reads as multiply. */
        public static Layer load(CompoundTag t) {
            Mode m = Mode.MULTIPLY;
            // Any mode token that is missing or unknown falls through to multiply.
            if ("overlay".equals(t.m_128461_("mode"))) m = Mode.OVERLAY;
            else if ("gradient".equals(t.m_128461_("mode"))) m = Mode.GRADIENT;
            else if ("dye".equals(t.m_128461_("mode"))) m = Mode.DYE;

            return new Layer(
                    t.m_128451_("colour"),
                    t.m_128457_("opacity"),
                    m,
                    m == Mode.GRADIENT ? t.m_128451_("light") : 0xFFFFFF);
        }

        /** Short readable form for chat feedback. */
        public String describe() {
            return mode == Mode.GRADIENT
                    ? String.format(Locale.ROOT, "#%06X #%06X %d%% %s",
                    colour, light, Math.round(opacity * 100f), mode.id)
                    : String.format(Locale.ROOT, "#%06X %d%% %s",
                    colour, Math.round(opacity * 100f), mode.id);
        }
    }

    private FormTints() {
    }

    /**
     * @return True when the entity has at least one tinted part.
     */
    public static boolean has(Entity entity) {
        return entity.getPersistentData()
                .m_128469_("PlayerPersisted")
                .m_128441_(KEY);
    }

    /**
     * Reads the present tints of an entity.
     *
     * @return part -&gt; layer map (possibly empty).
     */
    public static Map<Part, Layer> of(Entity entity) {
        return read(tag(entity));
    }

    /**
     * Decodes a tint tag into a usable map, ignoring unknown parts.
     *
     * @return part -&gt; layer map (possibly empty).
     */
    public static Map<Part, Layer> read(CompoundTag tag) {
        Map<Part, Layer> out = new EnumMap<>(Part.class);
        for (Part p : Part.values()) {
            // Type 10 is a compound tag; entries of any other type under a part id are skipped.
            if (tag.m_128425_(p.id, Tag.TAG_COMPOUND)) {
                out.put(p, Layer.load(tag.m_128469_(p.id)));
            }
        }
        return out;
    }

    /**
     * Applies {@code layer} to the listed parts and re-synchronises the
     * trackers.
     */
    public static void set(Player player, Layer layer, Collection<Part> parts) {
        CompoundTag t = tag(player);
        for (Part p : parts) t.m_128365_(p.id, layer.save());
        write(player, t);
        sync(player);
    }

    /**
     * Removes the tint from the listed parts, purges when empty and
     * re-synchronises.
     */
    public static void clear(Player player, Collection<Part> parts) {
        CompoundTag t = tag(player);
        for (Part p : parts) t.m_128473_(p.id);
        write(player, t);
        sync(player);
    }

    /**
     * Client-side receiver of {@link SyncFormTintPacket}: integrates the
     * tag as-is without notifying the network.
     */
    public static void setOnClient(Entity entity, CompoundTag tag) {
        write(entity, tag);
    }

    // -----------------------------------------------------------------
    // Persistence & synchronisation
    // -----------------------------------------------------------------

    private static CompoundTag tag(Entity e) {
        return e.getPersistentData()
                .m_128469_("PlayerPersisted")
                .m_128469_(KEY)
                .m_6426_();
    }

    private static void write(Entity e, CompoundTag tag) {
        CompoundTag root = e.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        // An empty tag removes the key, which keeps has() false once every part is cleared.
        if (tag.m_128456_()) persisted.m_128473_(KEY);
        else persisted.m_128365_(KEY, tag);
        // Puts the sub-compound back in case the read returned a fresh compound rather than the
        // stored one.
        root.m_128365_("PlayerPersisted", persisted);
    }

    /**
     * Sends the entity's tint map to everyone who can see it, and to the
     * player too once connected. No-op client-side.
     */
    public static void sync(Entity entity) {
        // Only the server sends; on the client this returns at once.
        if (entity.m_9236_().m_5776_()) return;
        // The player is left out of the send until its connection is set, such as early in login.
        boolean self = entity instanceof ServerPlayer sp && sp.f_8906_ != null;
        AkumaNetwork.CHANNEL.send(
                (self ? PacketDistributor.TRACKING_ENTITY_AND_SELF
                        : PacketDistributor.TRACKING_ENTITY).with(() -> entity),
                new SyncFormTintPacket(entity.m_19879_(), tag(entity)));
    }

    /**
     * Guesses the part a bone or cube name belongs to, by the words it
     * contains; sided names ("LEFT_ARM", "ARM_R"...) work too. Returns
     * {@code fallback} when no word matches.
     */
    public static Part partOf(String token, Part fallback) {
        String t = token.toLowerCase(Locale.ROOT);
        // Order matters: horns come before head so "head_horn" counts as horns, and neck comes
        // before head so "neck_head" counts as neck.
        if (has(t, "horn", "antler", "tusk")) return Part.HORNS;
        // Takes the original casing, because the split on lower-to-upper case needs it.
        if (isEar(token)) return Part.EARS;
        if (has(t, "neck", "throat")) return Part.NECK;
        if (has(t, "head", "skull", "jaw", "snout", "muzzle", "nose", "mouth",
                "beak", "face", "eye", "teeth", "tooth", "tongue", "trunk",
                "whisker", "brow", "cheek", "mane")) return Part.HEAD;
        if (has(t, "wing")) return Part.WINGS;
        if (has(t, "tail")) return Part.TAIL;
        // Front limbs are checked before legs and body, so "foreleg" counts as an arm.
        if (has(t, "front", "fore")
                || has(t, "hand", "finger", "thumb", "shoulder", "elbow", "wrist")
                || (t.contains("arm") && !has(t, "armor", "armour"))) return Part.ARMS;
        if (has(t, "leg", "foot", "feet", "thigh", "knee", "shin", "hoof", "paw", "toe", "hind")) return Part.LEGS;
        if (has(t, "body", "torso", "chest", "belly", "waist", "hip", "pelvis", "spine")) return Part.BODY;
        return fallback;
    }

    private static boolean has(String t, String... needles) {
        for (String n : needles) if (t.contains(n)) return true;
        return false;
    }

    /**
     * An ear is matched as a whole word, not a substring: "LEARN_R" and
     * "REARS" are not ears.
     */
    private static boolean isEar(String token) {
        // Splits on non-letters and on camelCase boundaries: "LeftEarR" gives "Left", "Ear", "R".
        for (String w : token.split("[^A-Za-z]+|(?<=[a-z])(?=[A-Z])")) {
            String s = w.toLowerCase(Locale.ROOT);
            if (s.matches("ears?[lr]?|(left|right)ears?")) return true;
        }
        return false;
    }

    // -----------------------------------------------------------------
    // Recolouring of the frame
    // -----------------------------------------------------------------

    /**
     * Recolours a frame's pixels per part, with one brightness range for
     * the whole silhouette. Mask values index {@link Part} as
     * {@code ordinal + 1}.
     *
     * @param pixels frame pixels (argb).
     * @param mask   part ids per pixel (0 = none); may be null
     *               (everything falls under {@link Part#BODY}).
     * @param layers tints per part; parts without a layer stay untouched.
     * @return new recoloured pixel array (the input is never modified).
     */
    public static int[] paint(int[] pixels, @Nullable byte[] mask, Map<Part, Layer> layers) {
        return paint(pixels, mask, layers, null);
    }

    /**
     * {@link #paint}, with a keep mask: kept pixels stay out of the
     * brightness range and are left untouched by gradient and dye layers.
     */
    public static int[] paint(int[] pixels, @Nullable byte[] mask,
                              Map<Part, Layer> layers, @Nullable int[] keeps) {
        Part[] parts = Part.values();
        int[] out = pixels.clone();

        // Brightness range of the opaque, non-kept pixels of the silhouette.
        float min = 1f, max = 0f;
        for (int i = 0; i < out.length; i++) {
            // Transparent and kept pixels are left out, so they do not stretch the brightness
            // range.
            if (out[i] >>> 24 == 0 || kept(keeps, i)) continue;

            float l = ZoanColours.brightness(out[i]);
            min = Math.min(min, l);
            max = Math.max(max, l);
        }

        float range = max - min;
        for (int i = 0; i < out.length; i++) {
            if (out[i] >>> 24 == 0) continue;

            // Mask bytes are signed, so values over 127 read as negative and fall back to BODY, as
            // does a mask shorter than the frame.
            int id = mask != null && i < mask.length ? mask[i] : 0;
            Layer layer = layers.get(id > 0 && id <= parts.length ? parts[id - 1] : Part.BODY);
            // Kept pixels still take multiply and overlay layers; only gradient and dye skip them.
            if (layer == null
                    || (layer.mode() == Mode.GRADIENT || layer.mode() == Mode.DYE)
                    && kept(keeps, i)) continue;

            // Normalised over the whole silhouette, not part by part.
            float l = ZoanColours.brightness(out[i]);
            // A flat or empty range falls back to the pixel's own brightness, which avoids
            // dividing by zero.
            out[i] = layer.apply(out[i], range <= 0f ? l : (l - min) / range);
        }
        return out;
    }

    /** An opaque keep mask covering this pixel index. */
    private static boolean kept(@Nullable int[] keeps, int i) {
        return keeps != null && i < keeps.length && keeps[i] >>> 24 > 0;
    }

    /**
     * String form of a tint map, for use as a cache key of recoloured frames.
     */
    public static String key(Map<Part, Layer> tints) {
        StringBuilder sb = new StringBuilder();
        // Opacity is rounded to whole percent, so tints that differ by less than that share one
        // cache key.
        tints.forEach((p, l) -> sb.append(sb.isEmpty() ? "" : ".")
                .append(p.id).append('-')
                .append(String.format(Locale.ROOT, "%06x", l.colour())).append('-')
                .append(Math.round(l.opacity() * 100f)).append('-')
                .append(l.mode() == Mode.MULTIPLY ? "m"
                        : l.mode() == Mode.OVERLAY ? "o"
                        : l.mode() == Mode.DYE ? "d"
                        : String.format(Locale.ROOT, "g%06x", l.light())));
        return sb.toString();
    }

    // -----------------------------------------------------------------
    // Events
    // -----------------------------------------------------------------

    /**
     * Sends the tints on login.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        sync(event.getEntity());
    }

    /**
     * Resends the tints on respawn.
     */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        sync(event.getEntity());
    }

    /**
     * Resends the tints on a dimension change.
     */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        sync(event.getEntity());
    }

    /**
     * Sends a tinted player's tints to a player who starts tracking them.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking tracking) {
        if (tracking.getTarget() instanceof Player target
                && tracking.getEntity() instanceof ServerPlayer viewer
                && !of(target).isEmpty()) {
            AkumaNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> viewer),
                    new SyncFormTintPacket(target.m_19879_(), tag(target)));
        }
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        FormTintCommand.register(event.getDispatcher());
    }
}
