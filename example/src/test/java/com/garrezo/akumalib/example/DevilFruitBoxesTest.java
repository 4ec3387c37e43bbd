package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.loot.AkumaRollTableModifier;
import com.garrezo.akumalib.loot.DevilFruitBoxData;
import com.garrezo.akumalib.loot.FruitBoxMode;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TagsUpdatedEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.init.ModFruits;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Devil Fruit boxes: a data pack's dfbox file reshaping the boxes' fruit pools at a server data load, the
 * NORMAL and MIXED modes, and a box rolled through the akumalib:roll_table loot modifier.
 */
public class DevilFruitBoxesTest {

    private static final ResourceLocation WOODEN = new ResourceLocation("mineminenomi", "dfboxes/wooden_box");
    private static final ResourceLocation IRON = new ResourceLocation("mineminenomi", "dfboxes/iron_box");
    private static final ResourceLocation GOLDEN = new ResourceLocation("mineminenomi", "dfboxes/golden_box");
    private static final Item IRON_FRUIT = new AkumaNoMiItem(new Item.Properties(), FruitType.PARAMECIA, 2, List.of());
    private static final Item GOLDEN_FRUIT = new AkumaNoMiItem(new Item.Properties(), FruitType.LOGIA, 3, List.of());
    private static LootDataManager loot;

    private static LootTable box(String pool, Item fruit, int weight) {
        return new LootTable(List.of(new LootPool(pool, new LootPoolEntryContainer[]{
                new LootItem(fruit, weight, 0, new LootItemCondition[0])}, new LootItemCondition[0], 1)));
    }

    /** The boxes as the base mod ships them; a data pack removes the Hito Hito no Mi from the wooden one. */
    @BeforeClass
    public static void serverDataLoad() throws Exception {
        MinecraftServer server = Host.get().server();
        loot = server.m_278653_();
        Item hito = ModFruits.HITO_HITO_NO_MI.get();
        // The wooden box also hands the Hito Hito no Mi out of a second pool, which the file does not touch.
        loot.put(WOODEN, new LootTable(List.of(
                new LootPool("mineminenomi:fruits", new LootPoolEntryContainer[]{new LootItem(hito, 10, 0, new LootItemCondition[0])}, new LootItemCondition[0], 1),
                new LootPool("mineminenomi:bonus", new LootPoolEntryContainer[]{new LootItem(hito, 10, 0, new LootItemCondition[0])}, new LootItemCondition[0], 1))));
        loot.put(IRON, box("mineminenomi:fruits", IRON_FRUIT, 7));
        loot.put(GOLDEN, box("mineminenomi:fruits", GOLDEN_FRUIT, 3));

        Path pack = Files.createTempDirectory("dfbox-pack");
        Path file = pack.resolve("data/akumalib_test/akumalib/dfboxes/no_hito.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"target": "mineminenomi:dfboxes/wooden_box",
                 "pools": [{"name": "mineminenomi:fruits", "inject": "remove",
                            "entries": [{"name": "mineminenomi:hito_hito_no_mi"}]}]}""");
        MultiPackResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA);
        resources.addPack("test", pack);

        // The data load as the server runs it: listeners gathered, the dfbox files read, then the tags updated.
        AddReloadListenerEvent event = new AddReloadListenerEvent(new ReloadableServerResources(loot, server.m_129894_()), RegistryAccess.f_243945_);
        MinecraftForge.EVENT_BUS.post(event);
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T prepared) {
                return CompletableFuture.completedFuture(prepared);
            }
        };
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        assertTrue(event.getListeners().contains(DevilFruitBoxData.INSTANCE));
        DevilFruitBoxData.INSTANCE.m_5540_(barrier, resources, profiler, profiler, Runnable::run, Runnable::run).join();
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(RegistryAccess.f_243945_, TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
    }

    /** The run's own data back, read again from the packs as a reload does, for the tests that follow. */
    @AfterClass
    public static void reloadTheRunsData() {
        Host.get().reloadData();
    }

    private static List<Item> fruits(ResourceLocation box) {
        return Arrays.stream(loot.m_278676_(box).getPool("mineminenomi:fruits").getEntries())
                .map(e -> ((LootItem) e).getItem()).collect(Collectors.toList());
    }

    private static int weight(ResourceLocation box, Item fruit) {
        return Arrays.stream(loot.m_278676_(box).getPool("mineminenomi:fruits").getEntries())
                .filter(e -> ((LootItem) e).getItem() == fruit).findFirst().map(e -> ((LootItem) e).getWeight(0F)).orElse(-1);
    }

    @Test
    public void aDfboxFileRemovesTheFruitAndGuardsTheBox() {
        assertEquals(List.of(), fruits(WOODEN));
        assertEquals(Set.of(ModFruits.HITO_HITO_NO_MI.get()), DevilFruitBoxData.removed().get(WOODEN));
        assertTrue(DevilFruitBoxData.guards(WOODEN));
        assertFalse(DevilFruitBoxData.guards(IRON));
    }

    @Test
    public void mixedBoxesShareTheirFruitsAtOneWeightAndNormalPutsThemBack() {
        try {
            DevilFruitBoxData.configure(FruitBoxMode.MIXED, false);
            assertEquals(Set.of(IRON_FRUIT, GOLDEN_FRUIT), Set.copyOf(fruits(WOODEN)));
            assertEquals(Set.of(IRON_FRUIT, GOLDEN_FRUIT), Set.copyOf(fruits(IRON)));
            assertEquals(DevilFruitBoxData.FRUIT_WEIGHT, weight(GOLDEN, IRON_FRUIT));
            assertEquals(DevilFruitBoxData.FRUIT_WEIGHT, weight(IRON, IRON_FRUIT));

            DevilFruitBoxData.configure(FruitBoxMode.MIXED, true);
            assertEquals(7, weight(GOLDEN, IRON_FRUIT));
        } finally {
            DevilFruitBoxData.configure(FruitBoxMode.NORMAL, true);
        }
        assertEquals(List.of(IRON_FRUIT), fruits(IRON));
        assertEquals(7, weight(IRON, IRON_FRUIT));
        assertEquals(List.of(), fruits(WOODEN));
    }

    @Test
    public void aRollOfTheWoodenBoxThroughRollTableLeavesTheRemovedFruitOut() {
        DevilFruitBoxData.configure(FruitBoxMode.NORMAL, true);
        var dev = Host.get().player();
        LootParams params = new LootParams.Builder(Host.get().level())
                .m_287286_(LootContextParams.f_81460_, dev.m_20182_())
                .m_287286_(LootContextParams.f_81455_, dev)
                .m_287235_(LootContextParamSets.f_81416_);
        LootContext context = new LootContext(params, Host.get().level().m_213780_(), loot);
        ObjectArrayList<ItemStack> host = new ObjectArrayList<>();
        host.add(new ItemStack(IRON_FRUIT));

        ObjectArrayList<ItemStack> result = new AkumaRollTableModifier(new LootItemCondition[0], WOODEN).apply(host, context);

        // The bonus pool rolled the Hito Hito no Mi, and the guard took it out; the host's own loot stays.
        assertEquals(1, result.size());
        assertEquals(IRON_FRUIT, result.get(0).m_41720_());
    }
}
