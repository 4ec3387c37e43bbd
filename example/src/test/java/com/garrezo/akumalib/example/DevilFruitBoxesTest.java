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
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import xyz.pixelatedw.mineminenomi.init.ModFruits;

/**
 * Devil Fruit boxes: a data pack's dfbox file reshaping the base mod's box pools at the host's data reload, the
 * NORMAL and MIXED modes, and a box rolled through the akumalib:roll_table loot modifier.
 */
public class DevilFruitBoxesTest {

    private static final ResourceLocation WOODEN = new ResourceLocation("mineminenomi", "dfboxes/wooden_box");
    private static final ResourceLocation IRON = new ResourceLocation("mineminenomi", "dfboxes/iron_box");
    private static final ResourceLocation GOLDEN = new ResourceLocation("mineminenomi", "dfboxes/golden_box");
    private static LootDataManager loot;

    /** A data pack over the base mod's boxes: a wooden box with a second pool, and a dfbox file removing the Hito Hito no Mi from its fruits. */
    @BeforeClass
    public static void serverDataLoad() throws Exception {
        MinecraftServer server = Host.get().server();
        loot = server.m_278653_();
        Path pack = Files.createTempDirectory("dfbox-pack");
        Path table = pack.resolve("data/mineminenomi/loot_tables/dfboxes/wooden_box.json");
        Files.createDirectories(table.getParent());
        // The wooden box also hands the Hito Hito no Mi out of a second pool, which the file does not touch.
        Files.writeString(table, """
                {"pools": [{"name": "mineminenomi:fruits", "rolls": 1, "entries": [{"type": "minecraft:item", "name": "mineminenomi:hito_hito_no_mi", "weight": 10}]},
                           {"name": "mineminenomi:bonus", "rolls": 1, "entries": [{"type": "minecraft:item", "name": "mineminenomi:hito_hito_no_mi", "weight": 10}]}]}""");
        Path file = pack.resolve("data/akumalib_test/akumalib/dfboxes/no_hito.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"target": "mineminenomi:dfboxes/wooden_box",
                 "pools": [{"name": "mineminenomi:fruits", "inject": "remove",
                            "entries": [{"name": "mineminenomi:hito_hito_no_mi"}]}]}""");
        ((MultiPackResourceManager) server.m_177941_()).addPack("test", pack);
        Host.get().reloadData();
    }

    /** The test pack taken away and the run's own data read again from the packs, for the tests that follow. */
    @AfterClass
    public static void reloadTheRunsData() {
        ((MultiPackResourceManager) Host.get().server().m_177941_()).removePack("test");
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
        Item kage = ModFruits.KAGE_KAGE_NO_MI.get();
        Set<Item> shared = Set.of(kage, ModFruits.ITO_ITO_NO_MI.get(), ModFruits.YOMI_YOMI_NO_MI.get(), ModFruits.YAMI_YAMI_NO_MI.get());
        try {
            DevilFruitBoxData.configure(FruitBoxMode.MIXED, false);
            assertEquals(shared, Set.copyOf(fruits(WOODEN)));
            assertEquals(shared, Set.copyOf(fruits(IRON)));
            assertEquals(DevilFruitBoxData.FRUIT_WEIGHT, weight(GOLDEN, kage));
            assertEquals(DevilFruitBoxData.FRUIT_WEIGHT, weight(IRON, kage));

            DevilFruitBoxData.configure(FruitBoxMode.MIXED, true);
            assertEquals(1, weight(GOLDEN, kage));
        } finally {
            DevilFruitBoxData.configure(FruitBoxMode.NORMAL, true);
        }
        assertEquals(List.of(kage, ModFruits.ITO_ITO_NO_MI.get(), ModFruits.YOMI_YOMI_NO_MI.get()), fruits(IRON));
        assertEquals(1, weight(IRON, kage));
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
        host.add(new ItemStack(ModFruits.KAGE_KAGE_NO_MI.get()));

        ObjectArrayList<ItemStack> result = new AkumaRollTableModifier(new LootItemCondition[0], WOODEN).apply(host, context);

        // The bonus pool rolled the Hito Hito no Mi, and the guard took it out; the host's own loot stays.
        assertEquals(1, result.size());
        assertEquals(ModFruits.KAGE_KAGE_NO_MI.get(), result.get(0).m_41720_());
    }
}
