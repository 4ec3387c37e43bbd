package com.garrezo.akumalib.api.entities.looks;

/**
 * The parts and colour tables akuma looks are built from.
 */
public final class AkumaLooks {
    private AkumaLooks() {
    }

    public static final LookSet.Part BODY = LookSet.part("akumalib:body/bare", "skin");

    // Faces: skin and brows channels plus a fixed layer.
    private static LookSet.Part face(String file) {
        // Channel order sets the layering order when the part is painted.
        return LookSet.part("akumalib:face/" + file, "skin", "brows", "fixed");
    }

    /**
     * Men's faces.
     */
    public static final LookSet.Part[] MEN_FACES = {face("plain"), face("stern"), face("heavy"), face("bushy"), face("thin"), face("arched"), face("frown"), face("sad"), face("raised"), face("unibrow"), face("short"), face("split")};

    /**
     * Women's faces.
     */
    public static final LookSet.Part[] WOMAN_FACES = {face("woman"), face("woman_arched"), face("woman_straight")};

    public static final LookSet.Part IRIS = LookSet.part("akumalib:iris/round", "iris");

    /**
     * Marks; index 0 is none.
     */
    public static final LookSet.Part[] MARKS = {LookSet.NONE, LookSet.part("akumalib:mark/scar", "fixed"), LookSet.part("akumalib:mark/age", "skin"), LookSet.part("akumalib:mark/mole", "skin"), LookSet.part("akumalib:mark/crow", "skin"), LookSet.part("akumalib:mark/freckles", "skin"), LookSet.part("akumalib:mark/patch", "fixed"), LookSet.part("akumalib:mark/brow_tattoo", "fixed"), LookSet.part("akumalib:mark/cheek_tattoo", "fixed"), LookSet.part("akumalib:mark/stitches", "fixed"), LookSet.part("akumalib:mark/bruise", "fixed"), LookSet.part("akumalib:mark/bandage", "fixed")};
    /**
     * The age mark.
     */
    public static final LookSet.Part AGE = MARKS[2];

    /**
     * Beards; index 0 is clean-shaven.
     */
    public static final LookSet.Part[] BEARDS = {LookSet.NONE, LookSet.part("akumalib:beard/full", "hair"), LookSet.part("akumalib:beard/short", "hair")};

    /**
     * Men's hair; index 0 is bald.
     */
    public static final LookSet.Part[] MEN_HAIR = {LookSet.NONE, hair("short"), hair("curly"), hair("long"), hair("mohawk")};

    /**
     * The one women's hairstyle.
     */
    public static final LookSet.Part WOMAN_HAIR = hair("framed");

    public static final LookSet.Part TUNIC = outfit("tunic");
    public static final LookSet.Part COAT = outfit("coat");
    public static final LookSet.Part VEST = outfit("vest");
    public static final LookSet.Part WORK_CLOTHES = outfit("work");
    /**
     * Indices here are stored in look codes, so appending keeps existing looks intact.
     */
    public static final LookSet.Part[] OUTFITS = {TUNIC, COAT, VEST, WORK_CLOTHES};
    /**
     * Outfit details; index 0 is plain.
     */
    public static final LookSet.Part[] OUTFIT_DETAILS = {LookSet.NONE, LookSet.part("akumalib:detail/print", "trim"), LookSet.part("akumalib:detail/strap", "gear", "trim"), LookSet.part("akumalib:detail/patches", "trim")};

    // Villager clothing colour sets, three colours each.
    public static final int[][] VILLAGER_CLOTHES = {{0xD6C8AA, 0x6E4E32, 0x543C2A}, {0x3C486E, 0xDCCEAA, 0x342822}, {0x707846, 0xB09668, 0x604830}, {0x9E5234, 0x463428, 0x3C2C22}, {0xC8B082, 0x326E6E, 0x5A4430}, {0x8C8A84, 0x963228, 0x3A302A}};
    // Skin tones with their pick weights.
    public static final int[] SKIN_TONES = {0xF0D6BE, 0xE2C1A1, 0xDAB188, 0xC5966C, 0xAC7A50, 0x764E2E, 0x583822};
    public static final int[] SKIN_WEIGHTS = {20, 22, 20, 14, 10, 8, 6};
    public static final int GREY_HAIR = 0x969492;
    public static final int WHITE_HAIR = 0xE2E0DC;
    // Hair colours with their pick weights.
    public static final int[] HAIR_COLOURS = {0x1A181C, 0x583C28, 0x8E4026, 0xC66A30, 0xE0C072, GREY_HAIR, WHITE_HAIR, 0xE270A4, 0x46964A, 0x3A62BA, 0x7A489E, 0xB02826, 0x288C8C, 0x7A5236};
    /**
     * One weight per entry of HAIR_COLOURS, same order; the total is 100.
     */
    public static final int[] HAIR_WEIGHTS = {25, 25, 5, 4, 10, 5, 2, 2, 2, 2, 2, 1, 1, 14};
    /**
     * Iris colours, with their pick weights below.
     */
    public static final int[] IRIS_COLOURS = {0x6E2200, 0x005DAF, 0x108300, 0x5699B3, 0x5E5043, 0x31301A, 0x544692, 0xB87800, 0x961414};
    /**
     * One weight per iris colour; the total is 100.
     */
    public static final int[] IRIS_WEIGHTS = {30, 15, 10, 8, 12, 15, 4, 4, 2};
    /**
     * A chance from 0 to 1.
     */
    public static final float AGE_CHANCE = 0.6f;

    // Outfits: cloth, trim and gear channels plus a fixed layer.
    private static LookSet.Part outfit(String file) {
        return LookSet.part("akumalib:outfit/" + file, "cloth", "trim", "gear", "fixed");
    }

    private static LookSet.Part hair(String file) {
        return LookSet.part("akumalib:hair/" + file, "hair");
    }
}
