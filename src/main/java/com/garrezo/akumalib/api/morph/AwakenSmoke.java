package com.garrezo.akumalib.api.morph;

import com.garrezo.akumalib.api.entities.morph.IAwakenZoanSmokeLayerColor;
import com.garrezo.akumalib.api.entities.morph.IAwakenZoanSmokeLayerHeadAnchor;
import com.garrezo.akumalib.api.entities.morph.IAwakenZoanSmokeLayerScaleSize;
import com.garrezo.akumalib.api.entities.morph.IAwakenZoanSmokeLayerYOffset;
import com.garrezo.akumalib.api.entities.morph.IAwakenZoanSmokeLayerZOffset;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Placement and tint of the awakened smoke column per morph. Curated entries registered
 * through {@link #place} and {@link #color} win; otherwise the values are read off the morph
 * itself through {@link IAwakenZoanSmokeLayerHeadAnchor}, {@link IAwakenZoanSmokeLayerYOffset},
 * {@link IAwakenZoanSmokeLayerZOffset}, {@link IAwakenZoanSmokeLayerScaleSize} and
 * {@link IAwakenZoanSmokeLayerColor}.
 */
public final class AwakenSmoke {

    /** The smoke tint used when a morph has no colour of its own. */
    public static final int DEFAULT_COLOR = 0x050505;

    /**
     * Where a morph's smoke column sits.
     *
     * @param headAnchor {@code true} when the column is anchored to the head, {@code false}
     *                   when it is anchored to the body origin
     * @param y          vertical offset
     * @param z          depth offset
     * @param scale      column scale
     */
    public record Placement(boolean headAnchor, float y, float z, float scale) {

        /** A head-anchored placement. */
        public static Placement head(float y, float z, float scale) {
            return new Placement(true, y, z, scale);
        }

        /** A placement anchored to the body origin. */
        public static Placement origin(float y, float z, float scale) {
            return new Placement(false, y, z, scale);
        }
    }

    /**
     * Keyed by registry id so a lookup needs only the morph's key; concurrent so entries can be
     * added from any thread while renderers read.
     */
    private static final Map<ResourceLocation, Placement> PLACEMENTS = new ConcurrentHashMap<>();
    /**
     * Tints keyed the same way as placements; a later call to color for the same morph replaces
     * the earlier tint.
     */
    private static final Map<ResourceLocation, Integer> COLORS = new ConcurrentHashMap<>();

    /** Records a curated smoke placement for {@code morph}. */
    public static void place(RegistryObject<? extends MorphInfo> morph, Placement placement) {
        // The id is taken from the RegistryObject without resolving it, so this works from the
        // static block before the morph registry is filled.
        PLACEMENTS.put(morph.getId(), placement);
    }

    /** Records a curated smoke tint (0xRRGGBB) for {@code morph}. */
    public static void color(RegistryObject<? extends MorphInfo> morph, int color) {
        COLORS.put(morph.getId(), color);
    }

    /**
     * The morph's curated placement when one is recorded, otherwise one built from whichever
     * smoke-layer interfaces the morph implements, defaulting to a zero offset and a scale of
     * {@code 1} for values it doesn't declare. {@code null} when the morph was not curated and
     * implements none of those interfaces.
     */
    @Nullable
    public static Placement placement(MorphInfo morph) {
        ResourceLocation key = morph.getKey();
        // A morph with no key can never match a curated entry and goes straight to the interface
        // fallback.
        Placement curated = key == null ? null : PLACEMENTS.get(key);
        if (curated != null) {
            return curated;
        }
        boolean headAnchor = morph instanceof IAwakenZoanSmokeLayerHeadAnchor;
        boolean hasY = morph instanceof IAwakenZoanSmokeLayerYOffset;
        boolean hasZ = morph instanceof IAwakenZoanSmokeLayerZOffset;
        boolean hasScale = morph instanceof IAwakenZoanSmokeLayerScaleSize;
        // Returning null rather than a default placement lets callers tell a morph with no smoke
        // column from one at the origin.
        if (!headAnchor && !hasY && !hasZ && !hasScale) {
            return null;
        }
        // Undeclared values fall back to identity: offsets 0 and scale 1, e.g. a morph
        // implementing only the head anchor gives (true, 0, 0, 1).
        return new Placement(headAnchor,
                hasY ? ((IAwakenZoanSmokeLayerYOffset) morph).getSmokeLayerYOffset() : 0f,
                hasZ ? ((IAwakenZoanSmokeLayerZOffset) morph).getSmokeLayerZOffset() : 0f,
                hasScale ? ((IAwakenZoanSmokeLayerScaleSize) morph).getSmokeLayerScaleSize() : 1f);
    }

    /** The morph's smoke tint: the curated {@link #color}, the morph's own colour, or
     *  {@link #DEFAULT_COLOR}. */
    public static int color(MorphInfo morph) {
        ResourceLocation key = morph.getKey();
        Integer custom = key == null ? null : COLORS.get(key);
        // A curated tint wins even over a colour the morph declares itself.
        if (custom != null) return custom;
        if (morph instanceof IAwakenZoanSmokeLayerColor colored) {
            return colored.getSmokeLayerColor();
        }
        return DEFAULT_COLOR;
    }

    static {
        // Values are (y, z, scale) relative to the head; curated entries override whatever the
        // morph's own interfaces report.
        place(ModMorphs.ALLOSAURUS_WALK, Placement.head(-0.22f, -0.24f, 1.35f));
        place(ModMorphs.AXOLOTL_HEAVY, Placement.head(-0.11f, -0.01f, 1.75f));
        place(ModMorphs.AXOLOTL_WALK, Placement.head(-0.07f, 0f, 0.65f));
        place(ModMorphs.BISON_HEAVY, Placement.head(-0.10f, 0f, 1.015f));
        place(ModMorphs.BISON_WALK, Placement.head(-0.07f, 0f, 0.70f));
        place(ModMorphs.BRACHIO_HEAVY, Placement.head(-0.10f, 0.08f, 1.25f));
        place(ModMorphs.BRACHIO_GUARD, Placement.head(-0.39f, -0.23f, 0.50f));
        place(ModMorphs.DAIBUTSU, Placement.head(-0.06f, 0f, 1.50f));
        place(ModMorphs.GIRAFFE_HEAVY, Placement.head(-0.20f, -0.05f, 0.80f));
        place(ModMorphs.GIRAFFE_WALK, Placement.head(-0.16f, -0.10f, 0.50f));
        place(ModMorphs.KAME_GUARD, Placement.head(-0.02f, 0f, 0.40f));
        place(ModMorphs.LEOPARD_HEAVY, Placement.head(-0.16f, 0f, 1.25f));
        place(ModMorphs.LEOPARD_WALK, Placement.head(-0.06f, 0f, 0.60f));
        // The heavy mammoth is anchored to the body origin rather than the head.
        place(ModMorphs.MAMMOTH_HEAVY, Placement.origin(-0.48f, -0.87f, 1.50f));
        place(ModMorphs.MAMMOTH_GUARD, Placement.head(-0.10f, -0.08f, 1.00f));
        place(ModMorphs.MOGU_HEAVY, Placement.head(-0.09f, 0f, 0.75f));
        place(ModMorphs.PHOENIX_FLY, Placement.head(-0.10f, 0.32f, 1.00f));
        place(ModMorphs.PTERA_FLY, Placement.head(0.02f, 0.24f, 0.40f));
        place(ModMorphs.SAI_HEAVY, Placement.head(-0.10f, -0.10f, 1.00f));
        place(ModMorphs.SAI_WALK, Placement.head(-0.11f, -0.05f, 0.75f));
        place(ModMorphs.ZOU_HEAVY, Placement.head(0.03f, -0.08f, 1.155f));
        place(ModMorphs.ZOU_GUARD, Placement.head(-0.09f, -0.08f, 0.85f));
    }

    /**
     * Static holder only; not instantiable.
     */
    private AwakenSmoke() {
    }
}
