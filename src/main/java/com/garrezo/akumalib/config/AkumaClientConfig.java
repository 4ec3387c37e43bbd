/*
 * Builds the client config spec once, in a static initializer, with three sections: overlay,
 * baseModFixes and characterCreator. Every option in them is a boolean that defaults to true. The
 * push and pop calls set each key's section in the file, and SPEC is built only after all values
 * are defined. BaseModClientFixes compares incoming config events against SPEC and copies the
 * baseModFixes values into its own fields on load and on reload.
 */
package com.garrezo.akumalib.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-only options.
 */
public class AkumaClientConfig {

    /**
     * Assigned last in the static block. BaseModClientFixes checks isLoaded on it before reading
     * any value, and falls back to true until then.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Key overlay.overlayEnabled, default true.
     */
    public static final ForgeConfigSpec.BooleanValue OVERLAY_ENABLED;

    /**
     * Switches for fixes of Mine Mine no Mi's client code, mirrored into
     * {@link BaseModClientFixes}.
     */
    public static final ForgeConfigSpec.BooleanValue FIX_INFINITE_EFFECTS;
    /**
     * Key baseModFixes.fixClientState; BaseModClientFixes mirrors it as clientState.
     */
    public static final ForgeConfigSpec.BooleanValue FIX_CLIENT_STATE;
    public static final ForgeConfigSpec.BooleanValue FIX_RENDER_TYPES;
    public static final ForgeConfigSpec.BooleanValue FIX_MORPH_SKINS;
    public static final ForgeConfigSpec.BooleanValue FIX_PLAYER_BODY_MORPHS;
    public static final ForgeConfigSpec.BooleanValue FIX_ARMOR_TEXTURE_LOOKUPS;
    /**
     * Unlike the FIX_ values, true here means skipping. Its key is skipIdleLayers and its mirror
     * in BaseModClientFixes is idleLayers.
     */
    public static final ForgeConfigSpec.BooleanValue SKIP_IDLE_LAYERS;
    public static final ForgeConfigSpec.BooleanValue FIX_NPC_ARMOUR;
    public static final ForgeConfigSpec.BooleanValue FIX_CLOTHES;

    /**
     * The character creator's screen. {@code true} (the default) opens it as
     * AkumaLib's book; {@code false} opens Mine Mine no Mi's own screen.
     */
    public static final ForgeConfigSpec.BooleanValue CREATOR_BOOK;

    static {
        // A single builder collects every section; all values must be defined on it before build()
        // is called.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // The header text given before push becomes the comment on the "overlay" section.
        builder.comment("AkumaLib - Client Configuration").push("overlay");
        OVERLAY_ENABLED = builder
                .comment("Enable or disable the block zone overlay. When active, blocks affected by a zone ability are "
                        + "highlighted (for instance a zone that makes the blocks it covers hurt to stand on).")
                .define("overlayEnabled", true);
        // Each pop returns to the top level so the next push opens a sibling section. Without it
        // the next section would be nested, as overlay.baseModFixes.fixInfiniteEffects.
        builder.pop();

        // A comment given before push describes the section itself, not its first value.
        builder.comment("Fixes of Mine Mine no Mi's own client code. Each can be switched off here.")
                .push("baseModFixes");
        // Each string passed to comment becomes its own comment line above the key in the file.
        FIX_INFINITE_EFFECTS = builder
                .comment("Mine Mine no Mi's rendering code takes every effect of endless duration off an entity as soon as",
                        "it is drawn: the icon goes, and the client no longer knows the effect is there. true: endless",
                        "effects are left alone. false: the base mod's own behaviour.")
                .define("fixInfiniteEffects", true);
        // Defined after FIX_INFINITE_EFFECTS; within the section the order of define calls sets
        // the order of keys.
        FIX_CLIENT_STATE = builder
                .comment("Three things Mine Mine no Mi's client loses track of: the hotbar keys you chose are put back to",
                        "1-9 when you leave combat mode, and stay unbound if you leave a server while in it; the Drums of",
                        "Liberation are silent and never stop; and a list of ability icons grows for the whole session.",
                        "Also drawing faults: glowing entities lose their team's colour; what is drawn after the",
                        "handcuffs or Punk Cross is shifted; frozen mobs of a kind all face the same way; lightning",
                        "discharges share their bolts; and under a partial morph (Gear Fifth) a punching arm's Haki hangs",
                        "by the side, and full-body Haki is not drawn; a morph on one mob hides parts of every mob of its",
                        "kind (a fruit-using Marine captain left every captain without a torso); and arrows stuck in a",
                        "full form whose parts are hidden (a missile, a beast's run form) crash the game;",
                        "and in first person with an item in hand, your full form is drawn as the man in the inventory.",
                        "true: all are put right. false: the base mod's own behaviour.")
                .define("fixClientState", true);
        // Key baseModFixes.fixRenderTypes.
        FIX_RENDER_TYPES = builder
                .comment("Mine Mine no Mi builds a new render type each time it draws an ability effect on a body.",
                        "true: each is built once and kept. false: the base mod's own behaviour. Nothing changes on screen.")
                .define("fixRenderTypes", true);
        FIX_MORPH_SKINS = builder
                .comment("In nine Mine Mine no Mi morphs that keep the player's own body (Mini, Deka, Gomu Gigant, Hana wings...),",
                        "a player with a wide-armed skin is drawn with the slim-armed model. true: each skin gets its own",
                        "model. false: the base mod's own behaviour.")
                .define("fixMorphSkins", true);
        FIX_PLAYER_BODY_MORPHS = builder
                .comment("Mine Mine no Mi's forms that are the player's own body, larger or smaller (Deka, Gomu Gigant, Hito",
                        "Daibutsu, Mini, Inga Zarashi, Volt Amaru, and addons' forms made the same way), are drawn with the",
                        "armour as the only thing on the body: cape, head slot and every layer other mods add to players are",
                        "lost. true: the player's own renderer draws them, at the form's size, with all of it. false: the base",
                        "mod's own behaviour. Nothing changes on the server.")
                .define("fixPlayerBodyMorphs", true);
        // The field's name spells "ARMOR" and so does its key, fixArmorTextureLookups;
        // BaseModClientFixes mirrors it as armorTextureLookups.
        FIX_ARMOR_TEXTURE_LOOKUPS = builder
                .comment("For each dyeable armour piece of each entity, on each frame, Mine Mine no Mi asks the resource packs",
                        "whether the piece has a plain texture. true: the answer is remembered until resources are reloaded.",
                        "false: the base mod's own behaviour. Nothing changes on screen.")
                .define("fixArmorTextureLookups", true);
        SKIP_IDLE_LAYERS = builder
                .comment("Mine Mine no Mi adds fifteen drawing layers to every living entity. For each entity on screen, on",
                        "each frame, each of them works out whether it has something to draw, and for nearly every mob it",
                        "has not. true: an entity with no effect, no equipped ability, no morph and no race to draw is",
                        "passed over by all fifteen at once. false: the base mod's own behaviour. Nothing changes on screen.")
                .define("skipIdleLayers", true);
        // Key baseModFixes.fixNpcArmour, spelt "Armour", unlike fixArmorTextureLookups.
        FIX_NPC_ARMOUR = builder
                .comment("Mine Mine no Mi draws the armour of its humanoid NPCs (and of every addon's NPC drawn the same way) on",
                        "the NPC's own body model: a cloth piece (a uniform, a jacket, trousers) lies flat on the skin with half",
                        "its texture, and mostly vanishes. true: they wear it on the player's armour models, as a player does.",
                        "false: the base mod's own behaviour. Pieces with a model of their own (hats, masks, capes) look the same.")
                .define("fixNpcArmour", true);
        // Last value of the section; the pop below closes baseModFixes.
        FIX_CLOTHES = builder
                .comment("Fixes of Mine Mine no Mi's clothes. true: a captain's or fluffy cape worn in Curios over a top is drawn",
                        "around it (it vanished under it); a player's 2D tops and belts sit just outside the skin's second layer",
                        "(they flickered with it or went under it), and so do 2D hats and glasses worn in Curios; coplanar cubes of",
                        "some 3D pieces no longer flicker (read at a resource reload, F3+T); the Marine shirt has short sleeves and",
                        "an undyed bandana is dark grey. false: the base mod's own behaviour.")
                .define("fixClothes", true);
        builder.pop();

        builder.comment("The character creator.").push("characterCreator");
        // The field is CREATOR_BOOK but the saved key is characterCreator.gridBook. Renaming the
        // key would make a saved file's value go unread, so the default would be used instead.
        CREATOR_BOOK = builder
                .comment("true: the character creator is AkumaLib's book, each tab a grid of choices with the chosen one's",
                        "details and a preview of the character. false: Mine Mine no Mi's own screen, with its arrows.")
                .define("gridBook", true);
        builder.pop();

        // build() fixes the spec to the values defined so far.
        SPEC = builder.build();
    }
}
