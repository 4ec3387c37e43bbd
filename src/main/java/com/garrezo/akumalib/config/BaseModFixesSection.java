/*
 * Declares the baseModFixes group of a NeoForge config spec. The constructor opens that group on
 * the builder it is given, defines one boolean toggle for each changed base mod behaviour along
 * with the text players see in the config file, and closes the group again. Each returned handle
 * is kept in a package-private final field, so only classes of this package can read the toggles,
 * and only once the spec built from the same builder has been loaded. Every toggle defaults to
 * true, which turns its change on, except the last one, which defaults to false.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds nothing but the value handles. The builder is not kept, so everything this section adds to
 * the spec must happen inside the constructor.
 */
final class BaseModFixesSection {
    /**
     * Each field is final and assigned exactly once in the constructor. A new toggle therefore
     * needs both a field here and a define below, or the class will not compile. The file key is a
     * separate string and is not derived from the field name.
     */
    final ModConfigSpec.BooleanValue FIX_STRUCTURE_SPAWNER_PLACEMENT;
    final ModConfigSpec.BooleanValue FIX_INVENTORY_SCAN;
    final ModConfigSpec.BooleanValue FIX_PARTICLE_PACKETS;
    final ModConfigSpec.BooleanValue FIX_WORLDGEN_MOBS;
    final ModConfigSpec.BooleanValue FIX_MOTION_PACKETS;
    final ModConfigSpec.BooleanValue FIX_CRASH_GUARDS;
    final ModConfigSpec.BooleanValue FIX_SAVE_LOAD;
    final ModConfigSpec.BooleanValue FIX_ABILITY_EVENTS;
    final ModConfigSpec.BooleanValue FIX_ABILITIES_ACROSS_DEATH;
    final ModConfigSpec.BooleanValue FIX_COMBAT_CHECKS;
    final ModConfigSpec.BooleanValue FIX_LOST_ITEMS;
    final ModConfigSpec.BooleanValue FIX_PART_LOOKUPS;
    final ModConfigSpec.BooleanValue FIX_ABILITY_DATA_READS;
    final ModConfigSpec.BooleanValue FIX_WEAKNESS_RESYNC;
    final ModConfigSpec.BooleanValue FIX_ABILITY_WORLD_WORK;
    final ModConfigSpec.BooleanValue FIX_NPC_BOOKKEEPING;
    final ModConfigSpec.BooleanValue FIX_PACKET_CHECKS;
    final ModConfigSpec.BooleanValue FIX_PROTECTION_RULES;
    final ModConfigSpec.BooleanValue FIX_CHALLENGE_WORLDS;
    final ModConfigSpec.BooleanValue FIX_HIT_SCAN;
    final ModConfigSpec.BooleanValue FIX_MODE_KEY;
    final ModConfigSpec.BooleanValue FIX_IMBUING_DURABILITY;
    final ModConfigSpec.BooleanValue FIX_ABILITY_SPIKES;
    final ModConfigSpec.BooleanValue FIX_LOGIA_ABSOLUTE_DAMAGE;
    final ModConfigSpec.BooleanValue FIX_REFUSED_PRESS;
    final ModConfigSpec.BooleanValue FIX_CHEST_THEFT;
    final ModConfigSpec.BooleanValue FIX_RIDER_LEAVING;
    final ModConfigSpec.BooleanValue FIX_BLOCK_TRAVEL;
    final ModConfigSpec.BooleanValue FIX_DOUBLE_THROW;
    final ModConfigSpec.BooleanValue FIX_MORPH_POSE_SIZE;
    final ModConfigSpec.BooleanValue FIX_LATE_SERVER_TECHNIQUES;
    final ModConfigSpec.BooleanValue FIX_FLIGHT_SPEED_PACKET;
    final ModConfigSpec.BooleanValue FIX_CLIMA_TACT_TAG;
    final ModConfigSpec.BooleanValue FIX_LAND_STRUCTURES;
    final ModConfigSpec.BooleanValue FIX_NPC_SEATS;
    final ModConfigSpec.BooleanValue FIX_EFFECT_KINDS;
    final ModConfigSpec.BooleanValue FIX_TECHNIQUE_PHYSICS;
    final ModConfigSpec.BooleanValue FIX_RESPAWN_ABILITIES;
    /**
     * The only toggle that is off by default, and the only one whose field name lacks the prefix
     * shared by all the others.
     */
    final ModConfigSpec.BooleanValue ABILITY_BLOCK_EVENTS;

    /**
     * Leaves the builder at the same depth it came in with, because the push and pop below are
     * balanced within the call. The caller decides where the group sits in the file by where it
     * calls this.
     */
    BaseModFixesSection(ModConfigSpec.Builder builder) {
        // Every key defined until the matching pop is stored as a child of this group. Without the
        // push, the keys would land at the enclosing level, and values already saved under the
        // group would no longer be found.
        builder.push("baseModFixes");
        // The builder attaches the strings passed to comment to the next define only, and writes
        // each string as its own comment line above the key, in the given order. The comment call
        // must therefore come directly before its define.
        FIX_STRUCTURE_SPAWNER_PLACEMENT = builder.comment(
                "Mine Mine no Mi's structure spawners (camps, bases, trainers' houses) move each mob up to two blocks",
                "aside without looking, so mobs often appear inside walls. true: AkumaLib places each mob where its",
                "whole body fits, on solid ground, near the spawner. false: the base mod's own placement.")
                .define("fixStructureSpawnerPlacement", true);
        // The second argument of define is the default. It is written into a new file and restored
        // when the stored entry is missing or is not a boolean. Here true means the changed
        // behaviour is on unless someone sets it to false.
        FIX_INVENTORY_SCAN = builder.comment(
                "Every tick, for every living entity, Mine Mine no Mi copies the whole inventory into a new list and",
                "looks in it for items conjured by an ability that has ended. Nothing in the base mod marks an item",
                "that way, so the search never finds anything. true: AkumaLib first checks, without copying, whether",
                "any item carries the mark, and only then lets the base mod's search run. false: the base mod's own",
                "behaviour.")
                .define("fixInventoryScan", true);
        // The key string is where the value lives in the file. Renaming it means the spec no
        // longer finds the old entry and falls back to the default, so a value a server owner had
        // set is lost.
        FIX_PARTICLE_PACKETS = builder.comment(
                "Mine Mine no Mi sends each of its plain particles to every player of the dimension, however far: its",
                "distance test compares each player with themselves. true: a particle goes to the players within 512",
                "blocks of it, which is the distance the base mod wrote. false: the base mod's own behaviour.")
                .define("fixParticlePackets", true);
        // Keys follow one pattern: the field name in lower camel case, as ABILITY_BLOCK_EVENTS
        // becomes abilityBlockEvents. Keeping that pattern lets a maintainer find a field from a
        // line in a player's file.
        FIX_WORLDGEN_MOBS = builder.comment(
                "Minecraft creates the animals of a new chunk on a world generation thread. Mine Mine no Mi's Humandrill",
                "reads a chunk while it is created there, which can freeze world creation at 'Preparing spawn area' for",
                "good on some seeds; its gorillas use the world's own random generator from that thread. true: both are",
                "created without reaching into the world. false: the base mod's own behaviour.")
                .define("fixWorldgenMobs", true);
        // Editing this text changes only the comment shown in the file. The key and the stored
        // value are not affected.
        FIX_MOTION_PACKETS = builder.comment(
                "Mine Mine no Mi lifts Minecraft's limit on the speed a server sends to its clients, but the packet still",
                "holds it in 16 bits: above 4.096 blocks a tick the number wraps round, and the other players see a launch",
                "go the opposite way (multiplayer only). true: such a speed is sent as the largest the packet can hold,",
                "in the right direction. false: the base mod's own behaviour.")
                .define("fixMotionPackets", true);
        // One key switches every case listed in its text together, so a player who turns it off to
        // avoid one case loses all the others as well. Separating them would need new keys and
        // fields. The uneven split of the strings only changes how the comment lines break in the
        // file.
        FIX_CRASH_GUARDS = builder.comment(
                "Guards seven places where Mine Mine no Mi can crash the game, kick a player or freeze the server: a list",
                "changed while it is read (the 'In Event' effect, a lookout animal's memory), a combat bar slot past the",
                "last one, an owner-bound item with no owner, a weighted pick that loops for ever, a packet meant for",
                "the server sent to a client at respawn, and a",
                "Yami Yami no Mi stock of absorbed blocks too big for a client to read at login, capped",
                "at 30 000 blocks.",
                "true: each is handled without the fault. false: the base mod's own behaviour.")
                .define("fixCrashGuards", true);
        // Like the key above, this one value drives every case its text lists, from loyalty to NPC
        // health; there is no per-case setting.
        FIX_SAVE_LOAD = builder.comment(
                "Mine Mine no Mi saves several things one way and reads them back another: loyalty is rounded down",
                "at every login, the list of active transformations keeps only the first, a cooldown bar restarts",
                "full after a sync, the blocks absorbed by the Yami Yami no Mi",
                "are shuffled between kinds, and its NPCs are healed to full and stop despawning at every reload.",
                "true: each is read back as it was saved. false: the base mod's own behaviour.")
                .define("fixSaveLoad", true);
        // A plain boolean with no range, so the file can hold only true or false here. Any other
        // entry is reset to the default.
        FIX_ABILITY_EVENTS = builder.comment(
                "Mine Mine no Mi sets up every part of an ability again each time parts are added to it, two or three",
                "times per ability. With 'Anime Scream' on, many techniques are shouted twice in chat; the stack counter",
                "is counted twice; and on screen the ready and cooldown flashes of the combat bar are drawn two or three",
                "times a frame. true: each part is set up once. false: the base mod's own behaviour.")
                .define("fixAbilityEvents", true);
        // Its text ends with a case that still applies when the value is false, so false is not a
        // full return to the unchanged base mod for this key.
        FIX_ABILITIES_ACROSS_DEATH = builder.comment(
                "Mine Mine no Mi ends none of a player's running techniques when they die, or when they leave the End.",
                "The technique is saved as 'running' and comes back that way on the new body, without ever having been",
                "started there: its bonuses are missing, it keeps draining, and some techniques stay stuck until the",
                "player logs out. true: every running technique is ended first, as the base mod does at logout.",
                "false: the base mod's own behaviour (addon techniques that asked to be stopped at death still are).")
                .define("fixAbilitiesAcrossDeath", true);
        // Covers several separate combat cases plus the sword sweep. A single false turns all of
        // them back at once.
        FIX_COMBAT_CHECKS = builder.comment(
                "Three tests of Mine Mine no Mi's combat code look in the wrong place or the wrong way round: an",
                "explosion set off at a distance looks for victims around its caster, so it hurts nobody (Gastanet,",
                "Death Wink); the fire ring of Dai Enkai spares enemies and hits allies; and an NPC that blows blocks up",
                "with its own body as the source vanishes once it has broken enough of them; and its projectiles go",
                "through a creature made of several parts (the Ender Dragon, a big boss) without hurting it. true: each",
                "is put right. A sword's sweep also no longer deals the main blow's technique damage to the bodies",
                "beside it.",
                "false: the base mod's own behaviour.")
                .define("fixCombatChecks", true);
        // Four unrelated item-loss cases share this key, so they cannot be set apart from one
        // another.
        FIX_LOST_ITEMS = builder.comment(
                "Four things of Mine Mine no Mi destroy what they should not: the MH5 gas cloud kills everything within",
                "100 blocks whenever it leaves the world, even when its chunk merely unloads; a Straw Doll lying below",
                "Y = -1 takes its owner's totems away on every tick; a Sake Cup used from the off hand wipes the",
                "enchantments and name of the item in the main hand; and a dropped Devil Fruit vanishes near a hopper or a",
                "fox even when 'One Fruit per World' is off. true: each is put right. false: the base mod's own",
                "behaviour.")
                .define("fixLostItems", true);
        // Its text says play is the same either way. The value only chooses between two ways of
        // reaching the same answer, and turning it off brings back the repeated searches per
        // distance check.
        FIX_PART_LOOKUPS = builder.comment(
                "Every time the game measures the distance to a living entity - several times per mob and per tick, for",
                "targeting, looking and despawning - Mine Mine no Mi searches that entity's abilities two or three times",
                "for a transformation made of several parts. true: the answer is kept for the tick. false: the base",
                "mod's own behaviour. Nothing changes in game either way.")
                .define("fixPartLookups", true);
        // Another toggle whose text says play is the same either way. False brings back the list
        // copies taken on every query.
        FIX_ABILITY_DATA_READS = builder.comment(
                "To answer the simplest question about an entity's abilities - is this one unlocked, is that one",
                "equipped, which ones are there - Mine Mine no Mi copies the whole list first, and it asks on every tick",
                "for every living entity, animals and monsters with no ability included. true: the lists are read in",
                "place. false: the base mod's own behaviour. Nothing changes in game either way.")
                .define("fixAbilityDataReads", true);
        // The figures in this text, 40 and about 3 packets a second, are words only. Nothing in
        // this class ties them to a setting.
        FIX_WEAKNESS_RESYNC = builder.comment(
                "While a Devil Fruit user stands in water or near kairoseki, Mine Mine no Mi applies the weakness effect",
                "again and disables every ability again on every tick, and sends both to the player and to everyone who",
                "sees them: 40 packets a second per player. true: each is renewed when half its time is left, which is",
                "about 3 packets a second. false: the base mod's own behaviour. The weakness never lapses either way.")
                .define("fixWeaknessResync", true);
        // Its text says abilities hit and build the same either way. The value decides only how
        // the ray, the block queue and the protected-area search are carried out.
        FIX_ABILITY_WORLD_WORK = builder.comment(
                "Some Mine Mine no Mi abilities aim with a ray 1024 blocks long, which loads or generates every chunk",
                "it crosses, and queue their blocks in a list that is moved whole for each block placed.",
                "true: the ray stops where the loaded world stops, the queue is emptied without moving it, and",
                "a world with no protected area is not searched for one. false: the base mod's own behaviour.",
                "Abilities hit and build the same either way.")
                .define("fixAbilityWorldWork", true);
        // Three separate NPC cases (the pirate list, the boat search, the block search) are
        // switched together by this one key.
        FIX_NPC_BOOKKEEPING = builder.comment(
                "Mine Mine no Mi keeps every pirate NPC that ever spawned in a list it walks whenever two pirates meet,",
                "and its sea animals search for coated boats on every try and read about 30 000 blocks a second each",
                "looking for kairoseki. true: a dead pirate leaves the list, the boat search runs once a second as",
                "written, and the block search is skipped where no such block can be. false: the base mod's own",
                "behaviour. NPCs behave the same either way.")
                .define("fixNpcBookkeeping", true);
        // Its text says nothing changes for players who use the screens. The value matters only
        // for requests that reach the server without the screen's refusal.
        FIX_PACKET_CHECKS = builder.comment(
                "Several things a Mine Mine no Mi screen refuses - selling to a trader that takes no more, buying",
                "with a full inventory, healing in the wrong place, starting a challenge in combat - are refused",
                "by the screen only. true: the server checks them too. false: the base mod's own behaviour.",
                "Nothing changes for a player who uses the screens.")
                .define("fixPacketChecks", true);
        // Groups explosion, container, item-frame and NPC fruit rules under one key, so each
        // cannot be set apart from the others.
        FIX_PROTECTION_RULES = builder.comment(
                "An explosion that goes off beside a Mine Mine no Mi protected area destroys inside it, and the",
                "extended One Fruit rule reads half a million blocks each time a player closes a container, then",
                "empties containers without saving them, but lets a fruit be hung in an item frame; its captains and",
                "notorious NPCs draw fruits already taken. true: each block of an explosion is asked for its own area,",
                "the containers are read from the chunks and saved, no fruit stays in a frame under that rule, an",
                "NPC draws only a fruit nobody has. false: the base mod's own behaviour.")
                .define("fixProtectionRules", true);
        // Both cases, the chunks kept loaded and the data shared between worlds in one session,
        // follow this single value.
        FIX_CHALLENGE_WORLDS = builder.comment(
                "A Mine Mine no Mi challenge keeps 99 chunks of its arena loaded for good once it has ended, in every",
                "player's challenge dimension, and in single player a second world opened in the same session",
                "uses the challenge data of the first. true: the chunks are released, and each world uses its own",
                "data. false: the base mod's own behaviour.")
                .define("fixChallengeWorlds", true);
        // One value covers both guns and instant techniques; they cannot be set separately here.
        FIX_HIT_SCAN = builder.comment(
                "Guns and the instant techniques of Mine Mine no Mi shoot through walls, and of two targets in line",
                "can hit the farther one. true: the shot stops at the first block and hits the nearest target.",
                "false: the base mod's own behaviour.")
                .define("fixHitScan", true);
        // With true, a mode change no longer depends on cooldown, disabled state or place, and no
        // longer stops a running transformation. All of these follow the same key.
        FIX_MODE_KEY = builder.comment(
                "In Mine Mine no Mi, the key that changes a technique's mode first asks whether the technique can be",
                "used, and for a transformation that question ends the transformation that is running, even another",
                "one. It also refuses while the technique is on cooldown, disabled, or cannot be used where the",
                "player stands. true: the mode is a choice for later, changed whatever the technique's state, and",
                "nothing is stopped. false: the base mod's own behaviour.")
                .define("fixModeKey", true);
        // The text spells out what false means, so the comment covers both values for a player
        // reading the file.
        FIX_IMBUING_DURABILITY = builder.comment(
                "While imbuing Haki is on, Mine Mine no Mi stops every item of the user from wearing out: the weapon,",
                "but also armour, shield, elytra and tools. true: only the item held, in either hand, is spared.",
                "false: the base mod's own behaviour, nothing wears out.")
                .define("fixImbuingDurability", true);
        // The counts and the 15 ms per tick in this text are plain words in the file. Nothing here
        // stores them as settings.
        FIX_ABILITY_SPIKES = builder.comment(
                "Three things Mine Mine no Mi does in a single tick, freezing the server meanwhile: Raigo's crater",
                "(up to 735 000 blocks), Liberation's volley (up to 1024 projectiles), and the block queue of Ice Age",
                "and others, which takes the whole tick. true: the crater is dug and the volley falls over a few",
                "ticks, and the queue takes 15 ms per tick. false: the base mod's own behaviour.")
                .define("fixAbilitySpikes", true);
        // Its text names the void and /kill as the damage that gets through with true; every other
        // damage is left to the base mod either way.
        FIX_LOGIA_ABSOLUTE_DAMAGE = builder.comment(
                "A Mine Mine no Mi Logia body lets the void and the /kill command through no more than a sword:",
                "a Logia who falls out of the world falls for ever, and an operator cannot kill one.",
                "true: the damage Minecraft marks as passing every invulnerability (the void, /kill) is taken.",
                "false: the base mod's own behaviour.")
                .define("fixLogiaAbsoluteDamage", true);
        // True changes the order of two steps, asking the technique before stopping the others. A
        // refused press then stops nothing and starts no cooldown.
        FIX_REFUSED_PRESS = builder.comment(
                "In Mine Mine no Mi, pressing a lasting technique first stops the other lasting techniques of the",
                "player, and only then asks the technique whether it may start: a press that is refused (nothing in",
                "reach, nothing to give back, no ammunition) still ends the technique that was running, and starts",
                "its cooldown. true: the technique is asked first, and a refused press stops nothing.",
                "false: the base mod's own behaviour.")
                .define("fixRefusedPress", true);
        // The test with true is whether the chest stands in the world, as a block, chest boat or
        // minecart. Any other chest window no longer counts as theft.
        FIX_CHEST_THEFT = builder.comment(
                "In a marine or a revolutionary building, Mine Mine no Mi takes every chest window a player opens for",
                "a theft from the building: his own ender chest, or a store of his own that a mod shows in a chest",
                "window, cost a marine loyalty or set the guards on anyone else. true: only a chest that stands in",
                "the world (a block, a chest boat or minecart) counts. false: the base mod's own behaviour.")
                .define("fixChestTheft", true);
        // A single boolean; its text gives no distinction between singleplayer and multiplayer, so
        // it applies wherever the config is loaded.
        FIX_RIDER_LEAVING = builder.comment(
                "Mine Mine no Mi lets a player ride a player whose form carries. When the rider leaves the game,",
                "Minecraft removes his mount with him, as it does a horse: the carrying player is taken out of the",
                "world while still connected, until he logs in again. true: the rider is taken off first.",
                "false: the base mod's own behaviour.")
                .define("fixRiderLeaving", true);
        // The text lists several conditions (disabled abilities, a protected area, power taken
        // inside a block); all of them follow this one value.
        FIX_BLOCK_TRAVEL = builder.comment(
                "A Logia travels through the blocks of its element (sand, ice, snow...). In Mine Mine no Mi the",
                "travel goes on while its user's abilities are disabled (seastone, a net, handcuffs, water), in a",
                "protected area that refuses it, and its flight stays when the power is taken away inside a block.",
                "true: the blocks close, the flight ends, and he smothers in a block like anybody.",
                "false: the base mod's own behaviour.")
                .define("fixBlockTravel", true);
        // True sends the throw once per hit; false keeps the two sends in the same tick.
        FIX_DOUBLE_THROW = builder.comment(
                "A technique that hurts a player and then throws him sends that player his throw twice in the",
                "same tick. Now and then his game applies both, and he flies nearly twice as far and higher.",
                "true: the throw is sent once. false: the base mod's own behaviour.")
                .define("fixDoubleThrow", true);
        // True answers a pose size query with the size of the pose asked about, not the current
        // one, which is what lets a crouch-smaller form stay crouched under a low ceiling.
        FIX_MORPH_POSE_SIZE = builder.comment(
                "When the game asks how big a transformed body would be in another pose, Mine Mine no Mi answers",
                "with the size of the pose it is in now. A form that is smaller crouched than standing (most Zoan",
                "forms) therefore stands up under a ceiling too low for it, takes suffocation damage there, and",
                "can no longer crouch until the form is dropped. true: the size of the pose asked about, as the",
                "game expects. false: the base mod's own behaviour.")
                .define("fixMorphPoseSize", true);
        // Its text gives 10 ticks as the invulnerability window that the base mod's catch-up blows
        // fall inside. With true, only the cooldown still follows real time.
        FIX_LATE_SERVER_TECHNIQUES = builder.comment(
                "On a late server, Mine Mine no Mi moves a lasting technique and a charge by the real time each tick took,",
                "and runs the technique's work again in the same tick to make up: its blows come closer than the",
                "10 ticks a target is invulnerable after a hit, and some of them are lost (#1064). true: a technique and",
                "a charge move one game tick a tick, as the world around them does; a cooldown keeps the real time.",
                "false: the base mod's own behaviour.")
                .define("fixLateServerTechniques", true);
        // A single boolean; its text says that with true the player's game always gets his real
        // flying speed, whatever his mode.
        FIX_FLIGHT_SPEED_PACKET = builder.comment(
                "While a Devil Fruit flight is on, Mine Mine no Mi tells the game the player's flying speed is 0.",
                "A player who goes into creative mode during that flight keeps that 0 for good: creative flight",
                "switches on and never climbs. true: his game is always sent his real flying speed. false: the base",
                "mod's own behaviour.")
                .define("fixFlightSpeedPacket", true);
        // With true, membership in the named item tag decides which weapons can use these
        // techniques, so a data pack can extend the list without any change here.
        FIX_CLIMA_TACT_TAG = builder.comment(
                "Mine Mine no Mi's Art of Weather techniques (Weather Ball, Weather Egg, Gust Sword and the tempos)",
                "accept only its own three Clima-Tacts, although its item tag mineminenomi:clima_tacts already gives",
                "the weather-ball charges to any weapon in it. true: any item in that tag can use the techniques",
                "(a data pack adds a weapon to the tag). false: the base mod's own behaviour.")
                .define("fixClimaTactTag", true);
        // Its text says only new chunks change, so flipping this value does not move structures
        // already generated.
        FIX_LAND_STRUCTURES = builder.comment(
                "Mine Mine no Mi starts its land structures (camps, arenas, forts, bandit houses, marine bases and towers,",
                "the trainers' buildings) on the first block from the sky, water included: a camp on a lake, a fort half in",
                "the sea. true: such a start is checked at its centre and its four corners (no water, river or beach, an",
                "allowed biome) and over its whole ground (under a quarter below sea level); a bad one is moved up to 32",
                "blocks, the same way for a given seed, and dropped only when no place nearby passes. Only new chunks",
                "change. false: the base mod's own placement. Ships keep to the water either way.")
                .define("fixLandStructures", true);
        // This and the next three keys each bring back a behaviour their text ties to the other
        // line of the base mod. They are independent keys and can be set apart from one another.
        FIX_NPC_SEATS = builder.comment(
                "Mine Mine no Mi 1.21.1 seats whoever rides one of its NPCs under the NPC's feet, and an NPC on a",
                "mount higher than a player on it. true: a rider sits on top of the NPC, as on any mob, and an NPC on a",
                "mount sits as a player does, as in Mine Mine no Mi 1.20.1. false: the base mod's own behaviour.")
                .define("fixNpcSeats", true);
        // One value restores all the effect rules listed in its text together; no single rule can
        // be turned back alone.
        FIX_EFFECT_KINDS = builder.comment(
                "Mine Mine no Mi 1.21.1 asks what kind an effect is in a way that is never true, so the rules that",
                "hang on it stopped: Vanish and the Suke and Doa invisibility hide nothing, handcuffs and nets neither",
                "hold nor wear down, a key opens nothing, a cola quenches no thirst, riders share no effect, bound NPCs still use abilities...",
                "true: the effect is read as Mine Mine no Mi 1.20.1 read it. false: the base mod's own behaviour.")
                .define("fixEffectKinds", true);
        // True moves the collision reset so it runs before the techniques; false keeps the base
        // mod's order.
        FIX_TECHNIQUE_PHYSICS = builder.comment(
                "Mine Mine no Mi 1.21.1 runs its techniques before the player's own tick, which then makes the player",
                "collide again: Free Swimming, a body out of itself and the techniques that pass through blocks stop at",
                "every wall. true: that reset is done before the techniques, as in Mine Mine no Mi 1.20.1, so they pass",
                "through. false: the base mod's own behaviour.")
                .define("fixTechniquePhysics", true);
        // True makes the death rules start from fresh ability data, so the equipped abilities and
        // cooldowns come back after respawn.
        FIX_RESPAWN_ABILITIES = builder.comment(
                "Mine Mine no Mi 1.21.1 empties the ability bar at a death: the respawned player is given a copy of",
                "his ability data first, and the base mod's own death rules then read the old data over that copy, which",
                "loses the equipped abilities. true: the death rules start from fresh ability data, as in Mine Mine no Mi",
                "1.20.1, so the bar and its cooldowns come back. false: the base mod's own behaviour.")
                .define("fixRespawnAbilities", true);
        // The default passed here is what a missing or invalid entry is reset to, so a server that
        // never sets this key keeps the block events off.
        ABILITY_BLOCK_EVENTS = builder.comment(
                "Mine Mine no Mi's abilities change blocks without telling the other mods, so a mod that protects",
                "claimed land (FTB Chunks and the like) cannot stop them. true: a block changed by an ability in a",
                "player's or a mob's name posts the usual Forge block event, and is left alone when a mod cancels",
                "it. Other mods count those events too (statistics, quests), and each block costs one.",
                "false, the default: the base mod's own behaviour.")
                .define("abilityBlockEvents", false);
        // Closes the group opened at the start. Without it, whatever the caller defines next would
        // also land inside this group.
        builder.pop();
    }
}
