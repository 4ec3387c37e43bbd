package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.init.AkumaBlocks;
import com.garrezo.akumalib.loot.DevilFruitBoxData;
import com.garrezo.akumalib.loot.FruitBoxMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.phys.AABB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import xyz.pixelatedw.mineminenomi.init.ModFruits;

/**
 * Devil Fruit boxes: a data pack's dfbox file reshaping the base mod's box pools at the host's data reload, the
 * NORMAL and MIXED modes, and a box rolled through the pack's akumalib:roll_table global loot modifier.
 */
public class DevilFruitBoxesTest {

    private static final ResourceLocation WOODEN = new ResourceLocation("mineminenomi", "dfboxes/wooden_box");
    private static final ResourceLocation IRON = new ResourceLocation("mineminenomi", "dfboxes/iron_box");
    private static final ResourceLocation GOLDEN = new ResourceLocation("mineminenomi", "dfboxes/golden_box");
    private static LootDataManager loot;

    /** A data pack over the base mod's boxes: a wooden box with more pools, a dfbox file removing the Hito Hito no Mi from its fruits, and loot modifiers. */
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
                           {"name": "mineminenomi:bonus", "rolls": 1, "entries": [{"type": "minecraft:item", "name": "mineminenomi:hito_hito_no_mi", "weight": 10}]},
                           {"name": "akumalib_test:sweets", "rolls": 1, "entries": [{"type": "minecraft:item", "name": "akumalib:candy_cane"}]}]}""");
        Path file = pack.resolve("data/akumalib_test/akumalib/dfboxes/no_hito.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"target": "mineminenomi:dfboxes/wooden_box",
                 "pools": [{"name": "mineminenomi:fruits", "inject": "remove",
                            "entries": [{"name": "mineminenomi:hito_hito_no_mi"}]}]}""");
        // Every rolled table also rolls the wooden box, through a roll_table modifier listed after one that does not decode.
        Path modifiers = pack.resolve("data/akumalib_test/loot_modifiers");
        Files.createDirectories(modifiers);
        Files.writeString(modifiers.resolve("bad_mode.json"), """
                {"type": "akumalib:roll_table", "conditions": [], "table": "mineminenomi:dfboxes/wooden_box", "mode": "sideways"}""");
        Files.writeString(modifiers.resolve("wooden_box.json"), """
                {"type": "akumalib:roll_table", "conditions": [], "table": "mineminenomi:dfboxes/wooden_box"}""");
        Path list = pack.resolve("data/forge/loot_modifiers/global_loot_modifiers.json");
        Files.createDirectories(list.getParent());
        Files.writeString(list, """
                {"replace": false, "entries": ["akumalib_test:bad_mode", "akumalib_test:wooden_box"]}""");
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
        ServerLevel level = Host.get().level();
        BlockPos at = new BlockPos(7000, 64, 7020);
        level.m_7731_(at, AkumaBlocks.CRYSTAL_SUGAR.get().m_49966_(), 3);

        Host.get().player().f_8941_.m_9280_(at);

        // The block's own drop, then the box's roll: the bonus pool's Hito Hito no Mi taken out by the guard, the sweets pool's candy cane.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(at).m_82400_(1.0), e -> true);
        level.getAllEntities().removeAll(drops);
        assertEquals(List.of(AkumaBlocks.CRYSTAL_SUGAR.get().m_5456_(), AkumaBlocks.CANDY_CANE.get().m_5456_()),
                drops.stream().map(e -> e.m_32055_().m_41720_()).toList());
    }
}
