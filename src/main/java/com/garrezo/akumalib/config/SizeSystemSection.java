/*
 * Builds the sizeSystem block of the mod's NeoForge config. The constructor takes the shared
 * ModConfigSpec.Builder, pushes the sizeSystem path, defines one switch or bounded number per
 * entry and pops back, so each key sits at sizeSystem.<key>. Every handle is a final
 * package-private field that other classes of this package read the current value from. Most
 * families come as a boolean switch followed by an exponent limited to 0..1 and a ceiling of at
 * least 1, plus a few standalone limits and ratios.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The size of a body and its effects.
 */
final class SizeSystemSection {
    /**
     * Master switch, stored under the key enabled. Each family below still keeps its own separate
     * switch value in the file.
     */
    final ModConfigSpec.BooleanValue SIZE_SYSTEM;
    final ModConfigSpec.BooleanValue SIZE_REACH;
    final ModConfigSpec.DoubleValue SIZE_REACH_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_REACH_CEILING;
    final ModConfigSpec.BooleanValue SIZE_DAMAGE;
    final ModConfigSpec.DoubleValue SIZE_DAMAGE_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_DAMAGE_CEILING;
    final ModConfigSpec.BooleanValue SIZE_STEP_HEIGHT;
    final ModConfigSpec.BooleanValue SIZE_MELEE;
    /**
     * The field name says REACH_EXPONENT, but the key written to the file is meleeArmPower.
     */
    final ModConfigSpec.DoubleValue SIZE_MELEE_REACH_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_MELEE_REACH_CEILING;
    final ModConfigSpec.DoubleValue SIZE_MELEE_DAMAGE_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_MELEE_DAMAGE_CEILING;
    final ModConfigSpec.DoubleValue SIZE_ATTACK_SPEED_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_ATTACK_SPEED_CEILING;
    final ModConfigSpec.BooleanValue SIZE_HEARING;
    final ModConfigSpec.BooleanValue SIZE_EXPLOSION;
    final ModConfigSpec.DoubleValue SIZE_EXPLOSION_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_EXPLOSION_CEILING;
    final ModConfigSpec.DoubleValue SIZE_EXPLOSION_DAMAGE_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_EXPLOSION_DAMAGE_CEILING;
    final ModConfigSpec.DoubleValue SIZE_HEARING_MARGIN;
    final ModConfigSpec.BooleanValue SIZE_VISUALS;
    final ModConfigSpec.BooleanValue SIZE_BODY;
    /**
     * Stored under the key walkSlowExponent. Its factor divides the speed rather than multiplying
     * it.
     */
    final ModConfigSpec.DoubleValue SIZE_WALK_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_WALK_CEILING;
    final ModConfigSpec.DoubleValue SIZE_JUMP_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_JUMP_CEILING;
    final ModConfigSpec.DoubleValue SIZE_FALL_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_FALL_CEILING;
    final ModConfigSpec.DoubleValue SIZE_HEALTH_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_HEALTH_CEILING;
    final ModConfigSpec.DoubleValue SIZE_REGEN_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_REGEN_CEILING;
    final ModConfigSpec.DoubleValue SIZE_STURDINESS_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_STURDINESS_CEILING;
    final ModConfigSpec.BooleanValue SIZE_KNOCKBACK;
    final ModConfigSpec.DoubleValue SIZE_KNOCKBACK_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_KNOCKBACK_CEILING;
    final ModConfigSpec.BooleanValue SIZE_MOVEMENT;
    final ModConfigSpec.DoubleValue SIZE_MOVEMENT_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_MOVEMENT_CEILING;
    final ModConfigSpec.BooleanValue SIZE_SPOTTED;
    final ModConfigSpec.DoubleValue SIZE_SPOTTED_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_SPOTTED_CEILING;
    final ModConfigSpec.DoubleValue SIZE_COOLDOWN_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_COOLDOWN_CEILING;
    final ModConfigSpec.DoubleValue SIZE_FALL_DAMAGE_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_FALL_DAMAGE_CEILING;
    final ModConfigSpec.DoubleValue SIZE_SPRINT_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_SPRINT_CEILING;
    final ModConfigSpec.DoubleValue SIZE_SINK_EXPONENT;
    final ModConfigSpec.DoubleValue SIZE_SINK_CEILING;
    final ModConfigSpec.DoubleValue SIZE_LIFT_RATIO;
    final ModConfigSpec.DoubleValue SIZE_CURVE_START;
    final ModConfigSpec.DoubleValue SIZE_CURVE_SOFTNESS;
    /**
     * Bounded to 0..16, where 0 means no limit.
     */
    final ModConfigSpec.DoubleValue SIZE_LIMIT;
    /**
     * Stored under the key mountMaxSize.
     */
    final ModConfigSpec.DoubleValue SIZE_MOUNT_MAX;
    final ModConfigSpec.BooleanValue SIZE_SLIDER;
    final ModConfigSpec.BooleanValue SIZE_RACE_BASES;
    final ModConfigSpec.BooleanValue SIZE_SLIDER_UNDER_ONE;
    final ModConfigSpec.BooleanValue SIZE_IN_PVP;
    final ModConfigSpec.BooleanValue SIZE_BODY_REACH_MENUS;

    /**
     * Every final field above is assigned exactly once here, as Java requires. A new field needs
     * its own define in this body or the class no longer compiles.
     */
    SizeSystemSection(ModConfigSpec.Builder b) {
        // Opens the sizeSystem path: every key defined until the pop at the end lands under it.
        // The pop must stay matched, or later sections of the same builder would nest inside
        // sizeSystem.
        b.push("sizeSystem");
        // The text is passed as several strings, each becoming one comment line above the key in
        // the file. The default is true.
        SIZE_SYSTEM = b.comment(
                "Whether the abilities of a big body follow its size: a player taller than a man (a giant, an",
                "enlarging fruit, a big form) reaches further and hits harder. Size = height of the body / 1.8.",
                "A smaller body never goes under the normal figures. Creatures follow only when listed in the",
                "entity type tag akumalib:size_followers; abilities listed in data/<namespace>/tags/abilities/",
                "size_exempt.json (akumalib:size_exempt) never follow. false: every family below is off.")
                .define("enabled", true);
        SIZE_REACH = b.comment(
                "Whether the range of areas and the distance and width of lines follow the size.")
                .define("reach", true);
        // By the stated formula, the default 0.5 gives size 4 → 4^0.5 = 2, and the reach ceiling
        // of 3 is first met at size 9. An exponent of 0 makes the factor 1 at every size.
        SIZE_REACH_EXPONENT = b.comment(
                "Reach = size to this power. 0.5: a square root, a body x4 reaches x2.")
                .defineInRange("reachExponent", 0.5, 0.0, 1.0);
        // The lower bound of 1 keeps the ceiling from ever shrinking reach below a man's. A file
        // value outside 1..16 fails the spec's range check and is corrected to the default 3.0.
        SIZE_REACH_CEILING = b.comment(
                "The most the reach is multiplied by.")
                .defineInRange("reachCeiling", 3.0, 1.0, 16.0);
        SIZE_DAMAGE = b.comment(
                "Whether the damage of abilities (areas, lines, projectiles) follows the size.")
                .define("damage", true);
        SIZE_DAMAGE_EXPONENT = b.comment(
                "Damage = size to this power. 0.5: a square root, a body x4 (a giant) hits x2.")
                .defineInRange("damageExponent", 0.5, 0.0, 1.0);
        // The size in the text is computed from the literals 3.0 and 2.0, not read from the
        // default or the exponent: 3^2 = 9, and adding 0.5 before the int cast rounds it to 9, the
        // size where x^0.5 reaches 3. Editing the default ceiling or exponent means editing these
        // literals too.
        SIZE_DAMAGE_CEILING = b.comment(
                "The most the damage is multiplied by (3: reached at size "
                        + (int) (Math.pow(3.0, 2.0) + 0.5) + ").")
                .defineInRange("damageCeiling", 3.0, 1.0, 16.0);
        SIZE_STEP_HEIGHT = b.comment(
                "Whether a body taller than a man steps over a quarter of its height (a 12-block giant: 3 blocks).",
                "Never under what the body steps already. Walking speed and jump are not touched.")
                .define("stepHeight", true);
        SIZE_MELEE = b.comment(
                "Whether a big body's blows follow its size: the reach to hit and to break or place blocks, and",
                "the damage of its blows, weapons included, and a slower swing. Added to what a form declares. A smaller body never",
                "hits shorter or weaker than a man. Hybrids do not count, as for abilities.")
                .define("melee", true);
        // The text's example follows from 4^0.661 ≈ 2.50. Reaching the ceiling of 10 would need
        // size 10^(1/0.661) ≈ 32.6, beyond the highest value sizeLimit accepts (16), where
        // 16^0.661 ≈ 6.25.
        SIZE_MELEE_REACH_EXPONENT = b.comment(
                "A big body reaches its own feet plus an arm: the arm is the base reach x size to this power. 0.661:",
                "x2.5 at SIZE 4, the giant (maintainer, 2026-10-27). 0.5: a square root. 1: the arm in proportion.",
                "The reach of the melee skills of akumalib:size_melee follows the same curve. It replaces",
                "meleeArmExponent (0.5), so a world's old value is not kept.")
                .defineInRange("meleeArmPower", 0.661, 0.0, 1.0);
        // Its range reaches 50, not the 16 most ceilings use.
        SIZE_MELEE_REACH_CEILING = b.comment(
                "The most the arm of the melee and block reach is multiplied by.")
                .defineInRange("meleeArmCeiling", 10.0, 1.0, 50.0);
        SIZE_MELEE_DAMAGE_EXPONENT = b.comment(
                "Melee damage = size to this power. 0.5: a square root, as the damage of abilities (a giant x4 hits x2).")
                .defineInRange("meleeDamageExponent", 0.5, 0.0, 1.0);
        SIZE_MELEE_DAMAGE_CEILING = b.comment(
                "The most the melee damage is multiplied by.")
                .defineInRange("meleeDamageCeiling", 3.0, 1.0, 16.0);
        // This factor divides rather than multiplies, so the ceiling bounds how much slower a
        // swing gets. At 0.5 the divisor of 3 is reached at size 9.
        SIZE_ATTACK_SPEED_EXPONENT = b.comment(
                "Melee attack speed = divided by size to this power, the counterweight of the melee damage. 0.5: a",
                "square root, a giant x4 swings twice as slowly. 0: as a man.")
                .defineInRange("meleeAttackSpeedExponent", 0.5, 0.0, 1.0);
        SIZE_ATTACK_SPEED_CEILING = b.comment(
                "The most the melee attack speed is divided by.")
                .defineInRange("meleeAttackSpeedCeiling", 3.0, 1.0, 16.0);
        SIZE_HEARING = b.comment(
                "Whether a body taller than a man hears as big as it is: from the middle of its body, and at full",
                "volume up to its melee reach plus hearingMargin, then fading over the usual distance. A man hears as before.")
                .define("hearing", true);
        SIZE_EXPLOSION = b.comment(
                "Whether the explosions of a big body's abilities follow its size: the area touched, the blocks broken",
                "and the damage. The griefing setting and protected areas still apply.")
                .define("explosion", true);
        // 0.333 is just under a true cube root: 8^0.333 ≈ 1.998. The ceiling of 2 is therefore met
        // at about size 8.0.
        SIZE_EXPLOSION_EXPONENT = b.comment(
                "Explosion radius = size to this power. 0.333: a cube root, softer than the reach (a body x8 blows x2).")
                .defineInRange("explosionExponent", 0.333, 0.0, 1.0);
        SIZE_EXPLOSION_CEILING = b.comment(
                "The most an explosion's radius is multiplied by.")
                .defineInRange("explosionCeiling", 2.0, 1.0, 16.0);
        SIZE_EXPLOSION_DAMAGE_EXPONENT = b.comment(
                "Explosion damage = size to this power. 0.5: a square root, as the damage of abilities (a giant x4 hurts x2).")
                .defineInRange("explosionDamageExponent", 0.5, 0.0, 1.0);
        SIZE_EXPLOSION_DAMAGE_CEILING = b.comment(
                "The most an explosion's damage is multiplied by.")
                .defineInRange("explosionDamageCeiling", 3.0, 1.0, 16.0);
        // Measured in blocks, from 0 to 64. A margin of 0 makes sounds start fading right at the
        // melee reach.
        SIZE_HEARING_MARGIN = b.comment(
                "Blocks added to the melee reach before sounds start to fade, for a big body (a 12-block giant: 12.9 + 4).")
                .defineInRange("hearingMargin", 4.0, 0.0, 64.0);
        SIZE_VISUALS = b.comment(
                "Whether the particles and sounds of a big body's abilities follow its size: particle effects grown by",
                "the reach factor (spread, speed, particle size), sounds heard further by the same factor and lower",
                "(pitch divided by the cube root of the size, never under 0.5). A man's look and sound as before.")
                .define("visuals", true);
        SIZE_BODY = b.comment(
                "Whether a body grown by its SIZE (a race, an effect) walks slower, jumps higher, falls further without",
                "harm, has more health, heals more from a full stomach and is harder to push. SIZE only: a form's height",
                "does not count, forms declare their own. Health keeps its share when the size changes. A man, or a",
                "smaller body, as before.")
                .define("body", true);
        // The default is computed as 1.0 / 12 ≈ 0.0833, so 4^(1/12) ≈ 1.12 as the text says. The
        // ceiling of 1.25 is only met near size 1.25^12 ≈ 14.6.
        SIZE_WALK_EXPONENT = b.comment(
                "Walking, running and in-air speed (a jump's steering, a flight's) divided by size to this power: a big",
                "body is slower than a man. 0.0833: a twelfth root, a body x4 walks / 1.12. Under 1, the creator's slider:",
                "a little faster. Abilities' moves and swimming keep theirs.")
                .defineInRange("walkSlowExponent", 1.0 / 12, 0.0, 1.0);
        SIZE_WALK_CEILING = b.comment(
                "The most the walking speed is divided by.")
                .defineInRange("walkSlowCeiling", 1.25, 1.0, 16.0);
        // With exponent 1 the factor equals the size, so the jump ceiling of 8 caps it from size 8
        // on: 1.25 × 8 = 10 blocks.
        SIZE_JUMP_EXPONENT = b.comment(
                "Jump height = a man's 1.25 blocks x size to this power. 1: in proportion, a body x4 jumps 5 blocks.")
                .defineInRange("jumpExponent", 1.0, 0.0, 1.0);
        SIZE_JUMP_CEILING = b.comment(
                "The most the jump height is multiplied by (8: 10 blocks).")
                .defineInRange("jumpCeiling", 8.0, 1.0, 50.0);
        SIZE_FALL_EXPONENT = b.comment(
                "Height fallen without harm = a man's 3 blocks x size to this power. 1: in proportion.")
                .defineInRange("fallExponent", 1.0, 0.0, 1.0);
        // 3 × 10 = 30 blocks, the figure in the text. With the default exponent 1, this is reached
        // at size 10.
        SIZE_FALL_CEILING = b.comment(
                "The most the height fallen without harm is multiplied by (10: 30 blocks).")
                .defineInRange("fallCeiling", 10.0, 1.0, 50.0);
        // 4^0.5 = 2, and the ceiling of 3 is reached at size 9, the same curve as the ability
        // damage.
        SIZE_HEALTH_EXPONENT = b.comment(
                "Max health = size to this power, Doriki and forms included. 0.5: a square root, a body x4 has x2.")
                .defineInRange("healthExponent", 0.5, 0.0, 1.0);
        SIZE_HEALTH_CEILING = b.comment(
                "The most the max health is multiplied by.")
                .defineInRange("healthCeiling", 3.0, 1.0, 16.0);
        SIZE_REGEN_EXPONENT = b.comment(
                "Each heal of the natural regeneration (a full stomach, saturation) = size to this power, at the same",
                "rhythm and for the same hunger. 0.5: a square root, as the max health (a giant x4 heals x2). Potions",
                "and abilities heal as before.")
                .defineInRange("regenExponent", 0.5, 0.0, 1.0);
        SIZE_REGEN_CEILING = b.comment(
                "The most each heal of the natural regeneration is multiplied by.")
                .defineInRange("regenCeiling", 3.0, 1.0, 16.0);
        // This factor divides the push taken. The knockback family below multiplies the push
        // given, so the two are set apart.
        SIZE_STURDINESS_EXPONENT = b.comment(
                "A push the body takes (the knockback of a blow or a hit, the pushes of akumalib:size_pushes) is",
                "divided by size to this power. 0.5: a square root, a giant x4 is pushed half as far.")
                .defineInRange("sturdinessExponent", 0.5, 0.0, 1.0);
        SIZE_STURDINESS_CEILING = b.comment(
                "The most a push the body takes is divided by.")
                .defineInRange("sturdinessCeiling", 3.0, 1.0, 16.0);
        SIZE_KNOCKBACK = b.comment(
                "Whether a big body pushes as big as it is: the knockback of its blows and ability hits, and the pushes",
                "of the abilities listed in akumalib:size_pushes, go further (sideways by the factor, upwards by its",
                "square root, so the whole flight grows by the factor). A man pushes as before.")
                .define("knockback", true);
        // A 12-block giant is size 12 / 1.8 ≈ 6.67, and 6.67^0.5 ≈ 2.58, which stays under the
        // ceiling of 3.
        SIZE_KNOCKBACK_EXPONENT = b.comment(
                "Knockback = size to this power. 0.5: a square root, as the reach (a 12-block giant pushes x2.58).")
                .defineInRange("knockbackExponent", 0.5, 0.0, 1.0);
        SIZE_KNOCKBACK_CEILING = b.comment(
                "The most a knockback is multiplied by.")
                .defineInRange("knockbackCeiling", 3.0, 1.0, 16.0);
        SIZE_MOVEMENT = b.comment(
                "Whether a big body's dashes, leaps and charges cover distance by its size: the abilities with a dash",
                "component, AkumaLib's move abilities and those listed in akumalib:size_moves throw their user further",
                "(sideways by the factor, upwards by its square root, so a leap's whole arc grows by it). A man moves as before.")
                .define("movement", true);
        // The same curve and defaults as knockback, so a 12-block giant of size ≈ 6.67 again gets
        // ≈ 2.58.
        SIZE_MOVEMENT_EXPONENT = b.comment(
                "Movement = size to this power. 0.5: a square root, as the reach (a 12-block giant dashes x2.58).")
                .defineInRange("movementExponent", 0.5, 0.0, 1.0);
        SIZE_MOVEMENT_CEILING = b.comment(
                "The most a movement is multiplied by.")
                .defineInRange("movementCeiling", 3.0, 1.0, 16.0);
        SIZE_SPOTTED = b.comment(
                "Whether a body grown by its SIZE (a race, an effect) is spotted from farther: mobs see it and keep",
                "following it from their follow range x the factor below. A man, or a smaller body, as before.")
                .define("spotted", true);
        // The exponent 0.5 and ceiling 3 match reach, so the spotting distance stops growing at
        // size 9.
        SIZE_SPOTTED_EXPONENT = b.comment(
                "Distance a body is spotted and followed from = the mob's follow range x size to this power. 0.5: a",
                "square root, a giant x4 is spotted twice as far.")
                .defineInRange("spottedExponent", 0.5, 0.0, 1.0);
        SIZE_SPOTTED_CEILING = b.comment(
                "The most that distance is multiplied by.")
                .defineInRange("spottedCeiling", 3.0, 1.0, 16.0);
        // The stated figures follow from 4^0.2165 ≈ 1.35 and 2^0.2165 ≈ 1.16. The ceiling of 1.5
        // is met near size 1.5^(1/0.2165) ≈ 6.5.
        SIZE_COOLDOWN_EXPONENT = b.comment(
                "An ability's cooldown = size to this power, players and NPCs. 0.2165: a body x4 (a giant) waits x1.35,",
                "x2 waits x1.16. 0: as a man. An exempt ability (akumalib:size_exempt) waits as a man's.")
                .defineInRange("cooldownExponent", 0.2165, 0.0, 1.0);
        SIZE_COOLDOWN_CEILING = b.comment(
                "The most a cooldown is multiplied by.")
                .defineInRange("cooldownCeiling", 1.5, 1.0, 16.0);
        // The safe height scales with the fall family above, and this exponent scales each block
        // past it. A giant x4 has 12 safe blocks, then takes x2 per block.
        SIZE_FALL_DAMAGE_EXPONENT = b.comment(
                "Past the safe height (a man's 3 blocks x SIZE), each block fallen hurts x size to this power. 0.5: a",
                "square root, a giant x4 takes x2 a block. SIZE only, body switch.")
                .defineInRange("fallDamageExponent", 0.5, 0.0, 1.0);
        SIZE_FALL_DAMAGE_CEILING = b.comment(
                "The most each block fallen is multiplied by.")
                .defineInRange("fallDamageCeiling", 3.0, 1.0, 16.0);
        SIZE_SPRINT_EXPONENT = b.comment(
                "The hunger a sprint costs (running, a sprinting jump) = x size to this power. 0.5: a giant x4 tires",
                "x2. Walking, resting and healing cost as before. SIZE only, body switch.")
                .defineInRange("sprintExponent", 0.5, 0.0, 1.0);
        SIZE_SPRINT_CEILING = b.comment(
                "The most a sprint's hunger is multiplied by.")
                .defineInRange("sprintCeiling", 3.0, 1.0, 16.0);
        // The exponent 0.5 and ceiling 3 give a giant x4 twice the sinking speed, capped at three
        // times from size 9.
        SIZE_SINK_EXPONENT = b.comment(
                "How fast the body sinks in water while it does not swim up (no jump key) = x size to this power: the",
                "water's pull on it, so its sinking speed. 0.5: a square root, a giant x4 sinks x2. Swimming up, rising",
                "and a fruit user's own pull as before. SIZE only, body switch.")
                .defineInRange("sinkExponent", 0.5, 0.0, 1.0);
        SIZE_SINK_CEILING = b.comment(
                "The most the sinking speed is multiplied by.")
                .defineInRange("sinkCeiling", 3.0, 1.0, 16.0);
        // The range starts at 0 rather than 1 because 0 turns the limit off. With the default of
        // 2, a user of size 1 can take bodies up to size 2.
        SIZE_LIFT_RATIO = b.comment(
                "A grab does not take a body more than this many times bigger than its user (size against size):",
                "a man cannot lift a giant x4, a giant lifts a man. 0: no limit.")
                .defineInRange("liftRatio", 2.0, 0.0, 50.0);
        // The text's first example: a man of base 1 plus 3.44 totals 4.44, the start is max(1, 4)
        // = 4, and the excess of 0.44 becomes 2 × ln(1 + 0.22) ≈ 0.40, giving 4.40. For a base of
        // 6.67, the start is 6.67, the excess is 3.44, and 2 × ln(1 + 1.72) ≈ 2.00 gives 8.67.
        SIZE_CURVE_START = b.comment(
                "The curve of the size (maintainer, 2026-10-28). A body's base (its race x the slider, its own size) is never",
                "braked; what forms and effects add is free while the total stays under this, then past max(base, this) it",
                "grows as softness x ln(1 + excess / softness): a man in a form +3.44 is 4.40, a body of 6.67 in it 8.67.",
                "Box, drawing, body and abilities alike.")
                .defineInRange("sizeCurveStart", 4.0, 1.0, 50.0);
        // The text's figure: 2 × ln(1 + 16 / 2) = 2 × ln 9 ≈ 4.39. Setting 0 turns the curve off.
        SIZE_CURVE_SOFTNESS = b.comment(
                "k of the curve: 2 makes 16 past the start +4.39. 0: no curve.")
                .defineInRange("sizeCurveSoftness", 2.0, 0.0, 50.0);
        // 16 × 1.8 = 28.8 blocks, the height in the text. The upper bound of 16 keeps the setting
        // at or under that.
        SIZE_LIMIT = b.comment(
                "The most any body's size ever reaches, a guard against piled-up sizes (16: 28.8 blocks high). 0: none.",
                "Minecraft's own scale stops at 16 in any case.")
                .defineInRange("sizeLimit", 16.0, 0.0, 16.0);
        // A SIZE 2 race at the top of its slider is 2 × 1.0625 = 2.125, so that body can still
        // ride, and anything larger cannot.
        SIZE_MOUNT_MAX = b.comment(
                "A body whose SIZE is over this cannot ride a vanilla mount or vehicle (horse, boat, minecart...) and",
                "gets off one it rides. 2.125 is a SIZE 2 race at the top of its slider (+6.25 %). Mods' own mounts are",
                "not touched. 0: no limit.")
                .defineInRange("mountMaxSize", 2.125, 0.0, 50.0);
        // Turning this off leaves each player's slider setting stored, so turning it back on
        // restores it.
        SIZE_SLIDER = b.comment(
                "Whether the character creator shows its size slider and the players' bodies take the share it gives.",
                "false: no slider in the book, every player at his race's size; each player's setting is kept, not",
                "erased, and comes back when this is true again. Applied at a config reload or a restart, to the",
                "players online too.")
                .define("sizeSlider", true);
        // When false, giants count as size 1 too, and the slider works on 1.
        SIZE_RACE_BASES = b.comment(
                "Whether a race's declared base size counts (AkumaRaces.setSize: a fishman 1.25, a giant 4).",
                "false: every race has a man's size (1), giants too; the slider, if on, works on 1. Applied at a",
                "config reload or a restart, to the players online too.")
                .define("raceBaseSizes", true);
        // When false, the slider can still make a body smaller, but its figures stay at a man's.
        SIZE_SLIDER_UNDER_ONE = b.comment(
                "Whether a body the slider made smaller than a man follows the curves below 1 (less health,",
                "reach...). false: such a body is only smaller, with a man's figures.")
                .define("sizeSliderUnderOne", true);
        // This covers player-against-player damage and knockback only; the other families are
        // unaffected.
        SIZE_IN_PVP = b.comment(
                "Whether the damage and the knockback between two players follow the size. false: a player hits",
                "and pushes another as a man would; the body, the reach and the rest still follow. Mobs and NPCs: no change.")
                .define("sizeInPvp", true);
        // Covers only the wandering trader's trade. Container menus follow the body's reach either
        // way.
        SIZE_BODY_REACH_MENUS = b.comment(
                "Whether a wandering trader's trade goes on as far as a big body reaches. false: a man's 4 blocks, giants too.",
                "A chest's menu (and every block that holds things) follows the body's reach either way: Minecraft measures it so.")
                .define("bodyReachMenus", true);
        // Closes the sizeSystem path opened at the top of the constructor.
        b.pop();
    }
}
