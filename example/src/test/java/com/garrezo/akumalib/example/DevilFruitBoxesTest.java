package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.init.AkumaBlocks;
import com.garrezo.akumalib.loot.DevilFruitBoxData;
import com.garrezo.akumalib.loot.FruitBoxMode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.entries.LootItem;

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

    /** A data pack over the base mod's boxes: a wooden box with more pools, a dfbox file removing the Hito Hito no Mi from its fruits, a malformed one for the iron box, and loot modifiers. */
    @BeforeClass
    public static void serverDataLoad() throws Exception {
        loot = Host.get().server().m_278653_();
        Host.addPack("dfbox", Map.of(
                // The wooden box also hands the Hito Hito no Mi out of a second pool, which the file does not touch.
                "mineminenomi/loot_tables/dfboxes/wooden_box.json", """
                {"pools": [{"name": "mineminenomi:fruits", "rolls": 1, "entries": [{"type": "minecraft:item", "name": "mineminenomi:hito_hito_no_mi", "weight": 10}]},
                           {"name": "mineminenomi:bonus", "rolls": 1, "entries": [{"type": "minecraft:item", "name": "mineminenomi:hito_hito_no_mi", "weight": 10}]},
                           {"name": "akumalib_test:sweets", "rolls": 1, "entries": [{"type": "minecraft:item", "name": "akumalib:candy_cane"}]}]}""",
                "akumalib_test/akumalib/dfboxes/no_hito.json", """
                {"target": "mineminenomi:dfboxes/wooden_box",
                 "pools": [{"name": "mineminenomi:fruits", "inject": "remove",
                            "entries": [{"name": "mineminenomi:hito_hito_no_mi"}]}]}""",
                // An add file whose one entry names the iron box's Kage Kage no Mi but is malformed.
                "akumalib_test/akumalib/dfboxes/bad_kage.json", """
                {"target": "mineminenomi:dfboxes/iron_box",
                 "pools": [{"name": "mineminenomi:fruits", "inject": "add",
                            "entries": [{"name": "mineminenomi:kage_kage_no_mi", "functions": "none"}]}]}""",
                // The crystal sugar's table also rolls the wooden box, through a roll_table modifier listed after one that does not decode.
                "akumalib_test/loot_modifiers/bad_mode.json", """
                {"type": "akumalib:roll_table", "conditions": [], "table": "mineminenomi:dfboxes/wooden_box", "mode": "sideways"}""",
                "akumalib_test/loot_modifiers/wooden_box.json", """
                {"type": "akumalib:roll_table", "conditions": [{"condition": "forge:loot_table_id", "loot_table_id": "akumalib:blocks/crystal_sugar"}],
                 "table": "mineminenomi:dfboxes/wooden_box"}""",
                "forge/loot_modifiers/global_loot_modifiers.json", """
                {"replace": false, "entries": ["akumalib_test:bad_mode", "akumalib_test:wooden_box"]}"""));
    }

    /** The test pack taken away and the run's own data read again from the packs, for the tests that follow. */
    @AfterClass
    public static void reloadTheRunsData() {
        Host.removePack("dfbox");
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
    public void aMalformedEntryOfAnAddFileLeavesItsFruitInTheBox() {
        assertEquals(1, weight(IRON, ModFruits.KAGE_KAGE_NO_MI.get()));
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

        // The block's own drop, then the box's roll: the bonus pool's Hito Hito no Mi taken out by the guard, the sweets pool's candy cane.
        assertEquals(List.of(AkumaBlocks.CRYSTAL_SUGAR.get().m_5456_(), AkumaBlocks.CANDY_CANE.get().m_5456_()), LootTest.broken(at));

        // A candy cane's table is not the one the modifier names: it drops the cane alone.
        level.m_7731_(at, AkumaBlocks.CANDY_CANE.get().m_49966_(), 3);
        assertEquals(List.of(AkumaBlocks.CANDY_CANE.get().m_5456_()), LootTest.broken(at));
    }
}
