/*
 * Decides once per NPC whether an eligible mob from the mineminenomi mod is drawn as a woman,
 * stores that in the NPC_WOMAN attachment, and swaps its plain skin for a composed look from the
 * WOMAN set. The per-faction percentages come from JSON data files, which apply rebuilds on every
 * reload and publishes as an immutable map. On the server, onJoin calls joined, which calls draw;
 * draw checks eligible and share, and setWoman then calls dress, look and wear. The drawn check
 * always runs before anything else, so a mob is never drawn twice and setting the attachment marks
 * it as settled.
 */
package com.garrezo.akumalib.api.entities;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garrezo.akumalib.api.entities.looks.AkumaLooks;
import com.garrezo.akumalib.api.entities.looks.Look;
import com.garrezo.akumalib.api.entities.looks.LookSet;
import com.garrezo.akumalib.init.AkumaAttachments;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.slf4j.Logger;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.Faction;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.entities.mobs.BruteEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.CaptainEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPBossEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.SniperEntity;

/** The per-faction share of NPCs drawn as women, with help from
 *  {@link com.garrezo.akumalib.init.AkumaAttachments#NPC_WOMAN}. */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class AkumaNpcKinds extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Data folder scanned under every namespace by the reload listener, so files sit at
     * data/<namespace>/npc_kinds/<name>.json.
     */
    public static final String DIRECTORY = "npc_kinds";

    /**
     * The single listener that onReload registers on each reload.
     */
    public static final AkumaNpcKinds INSTANCE = new AkumaNpcKinds();

    /**
     * A mineminenomi plain skin: its texture, the colour its skin tone is pinned to, and whether
     * an akumalib headwear part exists for it.
     */
    public record Skin(ResourceLocation texture, int tone, boolean headwear) {
    }

    /**
     * A skin's position in this list is the part index used for both the "base" and "headwear"
     * slots of WOMAN. The skin methods and setWoman map a look back to its plain skin by that
     * position, so this list and both slot arrays must stay in the same order.
     */
    public static final List<Skin> SKINS = List.of(
            skin("pirate6", 12089671, false),
            skin("pirate7", 12089671, false),
            skin("pirate8", 12089671, false),
            skin("pirate_captain1", 11110242, true),
            skin("pirate_captain2", 11571567, false),
            skin("pirate_captain3", 7226917, false),
            skin("pirate_captain4", 12098685, true),
            skin("pirate_captain5", 13017721, false),
            skin("pirate_captain6", 12098685, false),
            skin("pirate_captain7", 12098685, false),
            skin("pirate_captain8", 12953478, false),
            skin("fishman_pirate1", 8121598, false),
            skin("fishman_pirate2", 10589795, false),
            skin("fishman_pirate3", 508584, false),
            skin("marine1", 14332296, false),
            skin("marine2", 14332296, false),
            skin("marine3", 12089671, false),
            skin("marine4", 14860705, false),
            skin("marine5", 13345403, false),
            skin("marine_captain1", 14332296, false),
            skin("marine_captain2", 12360053, false),
            skin("marine_captain3", 14860704, true),
            skin("marine_captain4", 8599571, false),
            skin("marine_captain5", 15584417, false),
            skin("bandit1", 11306071, true),
            skin("bandit2", 12031854, true),
            skin("bandit3", 13874566, false));

    public static final LookSet.Part BARE_HEAD =
            LookSet.part("akumalib:body/bare_head", "skin");

    /**
     * Both the base and headwear arrays are built from SKINS in order, so index i means the same
     * skin in each. Skins without headwear get LookSet.NONE. A headwear path strips
     * "textures/models/" and ".png" from the skin path, so pirate_captain1 gives
     * akumalib:headwear/pirate_captain1.
     */
    public static final LookSet WOMAN = LookSet
            .builder(new ResourceLocation("akumalib", "npc_woman"))
            .slot("base", SKINS.stream()
                    .map(skin -> LookSet.texture(skin.texture().toString()))
                    .toArray(LookSet.Part[]::new))
            .slot("head", BARE_HEAD)
            .slot("face", AkumaLooks.WOMAN_FACES)
            .slot("iris", AkumaLooks.IRIS)
            .slot("hair", AkumaLooks.WOMAN_HAIR)
            .slot("headwear", SKINS.stream()
                    .map(skin -> skin.headwear()
                            ? LookSet.part("akumalib:headwear/" + (skin.texture().m_135815_()
                                    .substring("textures/models/".length(), skin.texture().m_135815_().length() - ".png".length())),
                            "base")
                            : LookSet.NONE)
                    .toArray(LookSet.Part[]::new))
            .colours("skin", 0, AkumaLooks.SKIN_TONES, AkumaLooks.SKIN_WEIGHTS)
            .colours("hair", 0.04f, AkumaLooks.HAIR_COLOURS, AkumaLooks.HAIR_WEIGHTS)
            .colours("iris", 0, AkumaLooks.IRIS_COLOURS, AkumaLooks.IRIS_WEIGHTS)
            .build();

    /** Share of women per faction, in percent. */
    private static volatile Map<ResourceLocation, Double> shares = Map.of();

    private AkumaNpcKinds() {
        super(new Gson(), DIRECTORY);
    }

    /**
     * For example, "pirate6" gives mineminenomi:textures/models/pirate6.png, which is the prefix
     * and suffix that WOMAN strips back off.
     */
    private static Skin skin(String name, int tone, boolean headwear) {
        return new Skin(new ResourceLocation("mineminenomi", "textures/models/" + name + ".png"), tone, headwear);
    }

    public static boolean isWoman(Mob mob) {
        // A missing attachment reads as false, so this cannot tell an undrawn mob from one drawn
        // as a man; drawn makes that distinction.
        return AkumaAttachments.getExistingData(mob, AkumaAttachments.NPC_WOMAN).orElse(false);
    }

    /** Whether this mob has been drawn at all. */
    public static boolean drawn(Mob mob) {
        // True even when the stored value is false, which is how a mob drawn as a man stays
        // settled.
        return AkumaAttachments.hasData(mob, AkumaAttachments.NPC_WOMAN);
    }

    public static void setWoman(Mob mob, boolean value) {
        // The attachment is written before dress, because dress reads it back through isWoman.
        AkumaAttachments.setData(mob, AkumaAttachments.NPC_WOMAN, value);
        if (value) {
            dress(mob);
            // Notorious NPCs get a name to match.
            if (mob instanceof NotoriousEntity) {
                // The name pool comes from namesOf, so it is "marine" for marines and "pirate" for
                // everyone else.
                NpcNames.give(mob, namesOf(mob), mob.m_217043_(), NpcNames.Options.DEFAULT.woman(true));
            }
        } else if (mob instanceof OPEntity one) {
            // Back to the plain skin the woman's look was built on.
            Look current = Look.of(one.getCurrentTexture());
            // Only a WOMAN look is reverted; its "base" part is the SKINS index of the skin it was
            // built on, and any other texture is left untouched.
            if (current != null && current.set() == WOMAN) {
                wear(one, SKINS.get(current.part("base")).texture());
            }
        }
    }

    public static boolean dress(Mob mob) {
        // Returns true only when the mob ends up wearing a WOMAN look. It returns false for
        // non-women, non-OP mobs and textures that are not in SKINS.
        if (!isWoman(mob) || !(mob instanceof OPEntity one)) {
            return false;
        }
        Look keep = Look.of(one.getCurrentTexture());
        // A mob already wearing a WOMAN look keeps it, so calling dress again does not reshuffle
        // its face, hair or colours.
        if (keep != null && keep.set() == WOMAN) {
            return true;
        }
        // A texture not in SKINS is left as it is.
        int index = skinIndex(one.getCurrentTexture());
        if (index < 0) {
            return false;
        }
        // The look is drawn with the mob's own random source.
        wear(one, look(index, mob.m_217043_()).texture());
        return true;
    }

    public static Look look(int index, RandomSource random) {
        Skin skin = SKINS.get(index);
        // Draws every slot and colour at random, then pins three of them to the chosen skin. For
        // example, index 3 (pirate_captain1) gets base 3, headwear 3 and skin colour 11110242.
        // Index 0 (pirate6) gets base 0, headwear -1 (no headwear) and skin colour 12089671.
        return WOMAN.draw(random)
                .withPart("base", index)
                .withPart("headwear", skin.headwear() ? index : -1)
                // The skin colour follows the skin's own tone rather than a draw.
                .withColour("skin", skin.tone());
    }

    /** The plain skin under a woman's look, otherwise the current texture; null for non-OP mobs. */
    @Nullable
    public static ResourceLocation skin(Mob mob) {
        if (!(mob instanceof OPEntity one)) {
            return null;
        }
        Look current = Look.of(one.getCurrentTexture());
        // For example, a WOMAN look with base 14 returns marine1's texture, while a mob still
        // wearing pirate6 returns pirate6's texture unchanged.
        return current != null && current.set() == WOMAN ? SKINS.get(current.part("base")).texture() : one.getCurrentTexture();
    }

    public static int skinIndex(@Nullable ResourceLocation texture) {
        // A linear search by equality; null or an unknown texture gives -1.
        for (int i = 0; i < SKINS.size(); i++) {
            if (SKINS.get(i).texture().equals(texture)) {
                return i;
            }
        }
        return -1;
    }

    /** Grunts, brutes, snipers, captains and untracked notorious NPCs wearing one of {@link #SKINS};
     *  bosses never. */
    public static boolean eligible(Mob mob) {
        // The pattern variable bound by the OPEntity test is what the final skin test reads, so
        // that test has to stay after it.
        return !(mob instanceof OPBossEntity)
                && mob instanceof OPEntity one
                && (mob instanceof GruntEntity
                        || mob instanceof BruteEntity
                        || mob instanceof SniperEntity
                        || mob instanceof CaptainEntity
                        || mob instanceof NotoriousEntity notorious && notorious.getTrackedData() == null)
                && skinIndex(one.getCurrentTexture()) >= 0;
    }

    public static double share(Mob mob) {
        // Mobs without stats or without a faction get no faction id here.
        ResourceLocation faction = EntityStatsCapability.get(mob).flatMap(data -> data.getFaction())
                .map(Faction::getRegistryName).orElse(null);
        // Immutable maps reject null keys.
        return faction == null ? 0d : shares.getOrDefault(faction, 0d);
    }

    /** Idempotent: an NPC already drawn is left alone. */
    public static void draw(Mob mob) {
        if (drawn(mob) || !eligible(mob)) {
            return;
        }
        // nextDouble is in [0, 1), so times 100 it lies in [0, 100). A share of 25 makes about a
        // quarter of mobs women, and a share of 100 or more makes every mob a woman. Either
        // outcome is stored, so the mob is never drawn again.
        setWoman(mob, mob.m_217043_().m_188500_() * 100 < share(mob));
    }

    /**
     * High priority runs this before normal-priority listeners on the same event, so they already
     * see the attachment and the dressed texture.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only server-side mobs are drawn; the client never writes the attachment.
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        // Game test servers get no draw.
        joined(mob, event.loadedFromDisk(), !(mob.m_20194_() instanceof GameTestServer));
    }

    public static void joined(Mob mob, boolean resumed, boolean live) {
        // resumed means the mob was loaded from disk. live is false on a game test server.
        if (drawn(mob) || !eligible(mob)) {
            return;
        }
        if (resumed) {
            // Mobs loaded from disk without a draw are kept as they are.
            AkumaAttachments.setData(mob, AkumaAttachments.NPC_WOMAN, false);
        } else if (live) {
            // On a game test server a new mob gets no attachment at all, so a later explicit draw
            // can still decide it.
            draw(mob);
        }
    }

    private static void wear(OPEntity mob, ResourceLocation texture) {
        // Replaces the texture list with this one entry before chooseTexture, so the choice is
        // made from that single texture.
        mob.setTextures(new ResourceLocation[]{texture});
        mob.chooseTexture(mob.m_217043_());
    }

    private static String namesOf(Mob mob) {
        // Only a faction whose id path is exactly "marine" passes the filter; any other faction,
        // or none, falls back to "pirate".
        return EntityStatsCapability.get(mob)
                .flatMap(data -> data.getFaction())
                .map(faction -> faction.getRegistryName().m_135815_())
                .filter("marine"::equals)
                .orElse("pirate");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> data, ResourceManager manager, ProfilerFiller profiler) {
        // Builds the new map locally, so readers keep the old map until the swap at the end.
        Map<ResourceLocation, Double> shares = new HashMap<>();
        List<Map.Entry<ResourceLocation, JsonElement>> files = new ArrayList<>(data.entrySet());
        // Files in the akumalib namespace sort first, because false sorts before true, and the
        // rest follow by id. Since later puts overwrite earlier ones, another namespace's file
        // overrides akumalib's value for the same faction. Among those files, the alphabetically
        // later id wins.
        files.sort(Comparator.<Map.Entry<ResourceLocation, JsonElement>, Boolean>comparing(
                        entry -> !"akumalib".equals(entry.getKey().m_135827_()))
                .thenComparing(entry -> entry.getKey().toString()));
        for (var entry : files) {
            // A bad file is logged and skipped, but any factions it had already put before failing
            // keep their values.
            try {
                JsonObject json = GsonHelper.m_13918_(entry.getValue(), "npc kinds");
                double women = GsonHelper.m_144784_(json, "women");
                for (JsonElement id : GsonHelper.m_13933_(json, "factions")) {
                    shares.put(new ResourceLocation(id.getAsString()), women);
                }
            } catch (RuntimeException e) {
                LOGGER.error("NPC kinds {} skipped: {}", entry.getKey(), e.getMessage());
            }
        }
        // One volatile write publishes the finished immutable map, so share never sees a
        // half-built one.
        AkumaNpcKinds.shares = Map.copyOf(shares);
    }

    public static Map<ResourceLocation, Double> shares() {
        // The returned map is the immutable snapshot itself.
        return shares;
    }

    public static void setShares(Map<ResourceLocation, Double> shares) {
        // The map is copied, and this replaces the shares only until the next reload's apply
        // overwrites them. Map.copyOf throws on null keys or values.
        AkumaNpcKinds.shares = Map.copyOf(shares);
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        // The same instance is added on every reload event.
        event.addListener(INSTANCE);
    }
}
