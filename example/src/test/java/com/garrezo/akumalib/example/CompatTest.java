/*
 * Covers three areas. First, a SyncArtsPacket and a MorphTransitionPacket sent on the mod's
 * channel must change the client-side copies. Second, the JEI and EMI plugins must show exactly
 * the workstation and drop categories the library knows, with their recipes and catalysts. Third,
 * the Curios-backed NpcBackSlot must hold one item. The viewer tests share
 * defineWorkstationAndDrops, which registers a recipe type, a serializer, a profession, a
 * workstation block, a drops category with one drop and a pack with one recipe, and it does so
 * once per run through the static station field. joinWithRecipes then returns the client level's
 * recipe manager for the plugins to read. Tests that add guests, packs or attachment data undo
 * them in finally blocks.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.morph.MorphTransitions;
import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.api.professions.ProfessionKind;
import com.garrezo.akumalib.api.workstations.ProfessionRecipe;
import com.garrezo.akumalib.api.workstations.WorkstationBlock;
import com.garrezo.akumalib.compat.RecipeViewers;
import com.garrezo.akumalib.compat.curios.NpcBackSlot;
import com.garrezo.akumalib.compat.emi.AkumaEmiPlugin;
import com.garrezo.akumalib.compat.jei.AkumaJeiPlugin;
import com.garrezo.akumalib.init.AkumaAttachments;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.MorphTransitionPacket;
import com.garrezo.akumalib.network.SyncArtsPacket;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import org.junit.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** Per-entity attachments, two client packets, and the JEI, EMI and Curios compat. */
public class CompatTest {

    /**
     * One id shared by the recipe type, its serializer and the viewer category for the
     * workstation's recipes.
     */
    private static final ResourceLocation FORGE = new ResourceLocation("akumalib_test", "smithing");
    private static final ResourceLocation ORES = new ResourceLocation("akumalib_test", "ores");
    /**
     * Id of the pack's only recipe, which comes from the file path recipes/spear.json in the
     * akumalib_test namespace.
     */
    private static final ResourceLocation SPEAR = new ResourceLocation("akumalib_test", "spear");
    /**
     * Set once by defineWorkstationAndDrops; a non-null value means everything registered there is
     * done and must not be registered again.
     */
    private static WorkstationBlock station;

    /**
     * A one-entry tag used as a packet payload that is easy to spot on the client.
     */
    private static CompoundTag tag(String key, int value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(key, value);
        return tag;
    }

    @Test
    public void syncArtsPacketReachesTheLocalPlayer() {
        ServerPlayer dev = Host.get().player();
        var local = Minecraft.m_91087_().f_91074_;
        // The client's arts data from before the test is kept so that finally can restore it after
        // the packet overwrites it.
        CompoundTag before = AkumaAttachments.getData(local, AkumaAttachments.ARTS).m_6426_();
        try {
            // An empty run first and then a cleared output, so only the packet line from the send
            // below can match.
            Host.run("");
            Host.OUTPUT.clear();
            // The send runs through AbilitiesTest.server, with null as the callable's return
            // value, and is addressed to Dev's connection only.
            AbilitiesTest.server(() -> {
                AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev), new SyncArtsPacket(tag("synced", 7)));
                return null;
            });
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] SyncArtsPacket -> client"));
            // The value 7 sent in the tag must be readable from the local player's ARTS
            // attachment.
            assertEquals(7, AkumaAttachments.getData(local, AkumaAttachments.ARTS).m_128451_("synced"));
        } finally {
            AkumaAttachments.setData(local, AkumaAttachments.ARTS, before);
        }
    }

    @Test
    public void morphTransitionPacketStartsTheTransitionOnTheClientEntity() {
        ServerPlayer dev = Host.get().player();
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        ServerPlayer guest = AbilitiesTest.fresh("Morpher", 7100, 0);
        Entity seen;
        try {
            Host.run("");
            // The guest joined: Dev's client has it as a remote player from its tab-list entry, under the same id and uuid, where it is.
            seen = client.m_6815_(guest.m_19879_());
            // The client copy must be a RemotePlayer with the same UUID and the same position as
            // the server guest.
            assertTrue(String.valueOf(seen), seen instanceof RemotePlayer && seen.m_20148_().equals(guest.m_20148_()));
            assertEquals(guest.m_20182_(), seen.m_20182_());
            // The values are chosen to be easy to recognise: an old height of 1.8f, colour
            // 0x336699 and 20 ticks. The client must not keep the sent long as its start.
            MorphTransitions.Transition sent = new MorphTransitions.Transition(0.6f, 1.8f, 1.62f, 999L, 20, true, 0x336699);
            AbilitiesTest.server(() -> {
                AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev), new MorphTransitionPacket(guest.m_19879_(), sent));
                return null;
            });
            MorphTransitions.Transition running = MorphTransitions.of((LivingEntity) seen);
            assertNotNull(running);
            assertEquals(1.8f, running.oldHeight(), 0f);
            assertEquals(0x336699, running.colour());
            assertEquals(20, running.ticks());
            // The clock restarts at the receiving level's time.
            assertEquals(seen.m_9236_().m_46467_(), running.start());
            // While the transition is running, the entity counts as locked.
            assertTrue(MorphTransitions.locked((LivingEntity) seen));

            // An id no client entity has is dropped.
            AbilitiesTest.server(() -> {
                // No client entity has the id -4242; the test only needs this send to complete
                // without an exception.
                AkumaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev), new MorphTransitionPacket(-4242, sent));
                return null;
            });
        } finally {
            // The guest leaves in finally, and the check after the try then expects its client
            // copy to be gone from Dev's level.
            AbilitiesTest.leave(guest);
        }
        // Logged out, it leaves Dev's client level.
        assertFalse(client.getAllEntities().contains(seen));
    }

    /** A workstation, its recipe type and serializer, a drops category with one drop, and a pack with one recipe: what a mod using the library defines. */
    private static synchronized void defineWorkstationAndDrops() throws IOException {
        // The station field doubles as a done flag, and synchronized keeps two tests from
        // registering the same ids twice.
        if (station != null) return;
        Host.get();
        RecipeType<ProfessionRecipe> type = RecipeType.simple(FORGE);
        ForgeRegistries.RECIPE_TYPES.register(FORGE, type);
        // The serializer gets the same type object, through a supplier, that the block is given
        // below.
        ForgeRegistries.RECIPE_SERIALIZERS.register(FORGE, new ProfessionRecipe.Serializer(() -> type));
        Profession smith = new Profession(ProfessionKind.CRAFTING);
        ((IForgeRegistry<Profession>) AkumaProfessionRegistry.REGISTRY.get()).register(new ResourceLocation("akumalib_test", "smith"), smith);
        // The block receives its profession and recipe type through suppliers that return the
        // objects made just above.
        station = new WorkstationBlock(BlockBehaviour.Properties.m_284310_(), () -> smith, () -> type);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("akumalib_test", "anvil"), station);

        // Pairs ORES with the profession id akumalib_test:miner and a translation key; both stack
        // suppliers give the baton, so the catalyst the JEI test reads is a baton.
        ProfessionDrops.registerCategory(new ProfessionDrops.Category(ORES, new ResourceLocation("akumalib_test", "miner"),
                "akumalib_test.ores", () -> new ItemStack(AbilitiesTest.BATON), () -> List.of(new ItemStack(AbilitiesTest.BATON))));
        // One drop source adds a single Drop to ORES, with a spear input and one baton output; EMI
        // later shows it with the id akumalib_test:/ores/0.
        ProfessionDrops.register((server, sink) -> sink.accept(new ProfessionDrops.Drop(ORES, List.of(new ItemStack(AbilitiesTest.SPEAR)),
                List.of(new ProfessionDrops.Output(new ItemStack(AbilitiesTest.BATON), 1, 2, 0.5f, 1, 3L)), 2, 10L, List.of())));
        // The pack's recipe is loaded as akumalib_test:spear, which is the SPEAR id the JEI test
        // looks up.
        Host.addPack("compat", Map.of("akumalib_test/recipes/spear.json", recipe(1)));
    }

    /** A smithing recipe of one each of that many items making a trident. */
    private static String recipe(int ingredients) {
        // Takes the first n item ids in sorted order as single-item ingredients, so one registry
        // and one n give the same recipe each time; with n at 13 the JSON holds thirteen
        // ingredient entries, makes a trident and gives 5 xp.
        return "{\"type\": \"akumalib_test:smithing\", \"ingredients\": [" + ForgeRegistries.ITEMS.getKeys().stream().sorted().limit(ingredients)
                .map(id -> "{\"item\": \"" + id + "\"}").collect(Collectors.joining(", ")) + "], \"result\": {\"item\": \"minecraft:trident\"}, \"xp\": 5}";
    }

    /** The client's recipe manager, holding the pack's recipe the server sent at the end of its data load, and the drops it synced then. */
    private static RecipeManager joinWithRecipes() throws IOException {
        defineWorkstationAndDrops();
        return Minecraft.m_91087_().f_91073_.m_7465_();
    }

    /**
     * The union, by id, of the workstation categories from RecipeViewers and the drop categories;
     * because it is a set, an id that appears in both counts once.
     */
    private static Set<ResourceLocation> definedCategories() {
        Set<ResourceLocation> ids = new HashSet<>();
        RecipeViewers.categories().forEach(c -> ids.add(c.id()));
        ProfessionDrops.categories().forEach(c -> ids.add(c.id()));
        return ids;
    }

    @Test
    public void jeiShowsTheWorkstationsAndDropsDefined() throws IOException {
        RecipeManager manager = joinWithRecipes();
        AkumaJeiPlugin plugin = new AkumaJeiPlugin();
        // The three registration objects are built directly, and their public lists are read back
        // after the plugin's three hooks have run.
        IRecipeCategoryRegistration categories = new IRecipeCategoryRegistration();
        IRecipeRegistration recipes = new IRecipeRegistration();
        IRecipeCatalystRegistration catalysts = new IRecipeCatalystRegistration();
        plugin.registerCategories(categories);
        plugin.registerRecipes(recipes);
        plugin.registerRecipeCatalysts(catalysts);

        Set<ResourceLocation> shown = categories.categories.stream().map(c -> c.getRecipeType().getUid()).collect(Collectors.toSet());
        assertEquals(definedCategories(), shown);
        // Comparing the list size with the set size catches a category that was registered twice
        // under the same id.
        assertEquals(categories.categories.size(), shown.size());

        IRecipeCategory<?> smithing = categories.categories.stream().filter(c -> c.getRecipeType().getUid().equals(FORGE)).findFirst().orElseThrow();
        // The smithing category must hold exactly the pack's spear recipe as the client's recipe
        // manager has it.
        assertEquals(List.of(manager.m_44043_(SPEAR).orElseThrow()), recipes.recipes.get(smithing.getRecipeType()));
        assertEquals(1, catalysts.catalysts.get(smithing.getRecipeType()).size());

        IRecipeCategory<?> ores = categories.categories.stream().filter(c -> c.getRecipeType().getUid().equals(ORES)).findFirst().orElseThrow();
        // The ores category must list what ProfessionDrops.clientDrops gives for ORES, which is
        // the single drop from the setup.
        assertEquals(ProfessionDrops.clientDrops(ORES), recipes.recipes.get(ores.getRecipeType()));
        assertEquals(1, recipes.recipes.get(ores.getRecipeType()).size());
        assertSame(AbilitiesTest.BATON, catalysts.catalysts.get(ores.getRecipeType()).get(0).m_41720_());

        // Registering again (as JEI does on a reload) does not double the categories.
        IRecipeCategoryRegistration again = new IRecipeCategoryRegistration();
        plugin.registerCategories(again);
        assertEquals(categories.categories.size(), again.categories.size());
    }

    @Test
    public void emiShowsTheWorkstationsAndDropsDefined() throws IOException {
        RecipeManager manager = joinWithRecipes();
        EmiRegistry registry = new EmiRegistry(manager);
        new AkumaEmiPlugin().register(registry);

        Set<ResourceLocation> shown = registry.categories.stream().map(EmiRecipeCategory::getId).collect(Collectors.toSet());
        // EMI must show the same category ids as JEI, checked against the same union set.
        assertEquals(definedCategories(), shown);

        EmiRecipeCategory smithing = registry.categories.stream().filter(c -> c.getId().equals(FORGE)).findFirst().orElseThrow();
        EmiRecipeCategory ores = registry.categories.stream().filter(c -> c.getId().equals(ORES)).findFirst().orElseThrow();
        List<EmiRecipe> smithed = registry.recipes.stream().filter(r -> r.getCategory() == smithing).toList();
        assertEquals(1, smithed.size());
        List<EmiRecipe> mined = registry.recipes.stream().filter(r -> r.getCategory() == ores).toList();
        assertEquals(1, mined.size());
        assertEquals(new ResourceLocation("akumalib_test", "/ores/0"), mined.get(0).getId());
        // Each of the two categories must have exactly one workstation entry.
        assertEquals(1, registry.workstations.get(smithing).size());
        assertEquals(1, registry.workstations.get(ores).size());
    }

    @Test
    public void emiShowsTwelvePortionsOfARecipeAtMost() throws IOException {
        RecipeManager manager = joinWithRecipes();
        // A second pack adds a recipe with thirteen ingredients; EMI is expected to draw twelve of
        // them plus the result, which makes thirteen SlotWidgets.
        Host.addPack("compat_big", Map.of("akumalib_test/recipes/big_spear.json", recipe(13)));
        try {
            EmiRegistry registry = new EmiRegistry(manager);
            new AkumaEmiPlugin().register(registry);
            EmiRecipe shown = registry.recipes.stream().filter(r -> new ResourceLocation("akumalib_test", "big_spear").equals(r.getId())).findFirst().orElseThrow();
            WidgetHolder page = new WidgetHolder();
            shown.addWidgets(page);
            assertEquals("twelve portions and the result", 13, page.widgets.stream().filter(w -> w instanceof SlotWidget).count());
        } finally {
            // The extra pack is removed in finally so later viewer tests see only the one spear
            // recipe.
            Host.removePack("compat_big");
        }
    }

    @Test
    public void npcBackSlotWearsAndReadsAnItem() {
        ServerPlayer npc = AbilitiesTest.fresh("Porter", 7200, 0);
        // A second guest gets no back slot and is used for the refusal case.
        ServerPlayer bare = AbilitiesTest.fresh("NoBack", 7200, 2);
        try {
            // Curios gives the entity one back slot.
            CuriosApi.getCuriosInventory(npc).resolve().orElseThrow().getCurios().put("back", new ICurioStacksHandler(1));
            assertTrue(NpcBackSlot.worn(npc).m_41619_());
            assertTrue(NpcBackSlot.wear(npc, new ItemStack(AbilitiesTest.SPEAR)));
            assertSame(AbilitiesTest.SPEAR, NpcBackSlot.worn(npc).m_41720_());
            // wear returns false when the only slot is full, and the spear stays where it was.
            assertFalse("the only slot is taken", NpcBackSlot.wear(npc, new ItemStack(AbilitiesTest.BATON)));
            assertSame(AbilitiesTest.SPEAR, NpcBackSlot.worn(npc).m_41720_());

            // Without a back handler, wear refuses and worn still returns an empty stack instead
            // of failing.
            assertFalse("no back slot", NpcBackSlot.wear(bare, new ItemStack(AbilitiesTest.SPEAR)));
            assertTrue(NpcBackSlot.worn(bare).m_41619_());
        } finally {
            // Both guests leave together in finally.
            AbilitiesTest.leave(npc, bare);
        }
    }
}
