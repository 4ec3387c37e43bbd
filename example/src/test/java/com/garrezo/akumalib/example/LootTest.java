/*
 * Checks loot tables as the shared host server's data load reads them, and blocks broken by Dev
 * dropping by those tables. Tests add data packs through Host, then read tables back from the
 * server's loot data or break blocks and inspect what fell. The dropped and broken helpers break a
 * block as Dev and take the resulting item entities out of the level, so each break is counted on
 * its own. The host is started once for the whole module, so every test that adds a pack removes
 * it again in a finally block; a pack left behind would change every later data load.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.gathering.ProfessionCropBlock;
import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionKind;
import com.garrezo.akumalib.init.AkumaBlocks;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.Test;

/** Loot tables as the server's data load reads them, and blocks broken by Dev dropping by them. */
public class LootTest {

    /** Dev breaks the block at pos; the stacks it dropped, taken out of the level. */
    private static List<ItemStack> dropped(BlockPos pos) {
        ServerLevel level = Host.get().level();
        Host.get().player().f_8941_.m_9280_(pos);
        // The search box is the block at pos grown by one in each direction, so items that scatter
        // slightly off the block are still caught.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1.0), e -> true);
        // Taking the drops out of the level keeps them from being found again by a later break at
        // the same or a nearby position.
        level.getAllEntities().removeAll(drops);
        return drops.stream().map(ItemEntity::m_32055_).toList();
    }

    /** Dev breaks the block at pos; the items it dropped, taken out of the level. */
    static List<Item> broken(BlockPos pos) {
        return dropped(pos).stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    public void aBadTableIsLoggedAndTheRestLoad() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        // Stderr is redirected with autoflush on, so the loader's parse errors are in the buffer
        // by the time the assertions read it.
        System.setErr(new PrintStream(logged, true));
        try {
            Host.addPack("bars", Map.of(
                    "bars/loot_tables/bad.json", "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"bars:no_such_item\"}]}]}",
                    // A condition the loot reader does not know fails its table.
                    "bars/loot_tables/odd.json", "{\"pools\": [{\"rolls\": 1, \"conditions\": [{\"condition\": \"minecraft:block_state_property\"}], \"entries\": []}]}",
                    "bars/loot_tables/good.json", "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"akumalib:candy_cane\"}]}]}"));
        } finally {
            // Stderr is restored before any assertion runs, so a failure's own output is not
            // swallowed into the buffer.
            System.setErr(err);
        }
        try {
            LootDataManager loot = Host.get().server().m_278653_();
            assertTrue(logged.toString(), logged.toString().contains("Couldn't parse element loot_tables:bars:bad"));
            // A table that fails to parse is not left unset: looking it up gives back the very
            // LootTable.f_79105_ instance, checked by identity.
            assertSame(LootTable.f_79105_, loot.m_278676_(new ResourceLocation("bars", "bad")));
            assertTrue(logged.toString(), logged.toString().contains("Unknown type 'minecraft:block_state_property'"));
            assertSame(LootTable.f_79105_, loot.m_278676_(new ResourceLocation("bars", "odd")));
            assertEquals(1, loot.m_278676_(new ResourceLocation("bars", "good")).getPools().size());
            // The pack only adds tables, so a shipped block's table still loads with its one pool
            // beside the pack's.
            assertEquals(1, loot.m_278676_(AkumaBlocks.CANDY_CANE.get().m_60589_()).getPools().size());
        } finally {
            // Runs even when an assertion fails, so the bars pack never outlives this test.
            Host.removePack("bars");
        }
    }

    @Test
    public void aBrokenShippedBlockDropsByItsTable() {
        ServerLevel level = Host.get().level();
        // Each test works at its own position far out in the level (7000,64,7000; 7000,64,7010;
        // 7000,64,7030), ten or more blocks apart, so the widened drop searches never reach
        // another test's blocks.
        BlockPos at = new BlockPos(7000, 64, 7000);
        level.m_7731_(at, AkumaBlocks.CRYSTAL_SUGAR.get().m_49966_(), 3);
        level.m_7731_(at.m_7494_(), AkumaBlocks.LIQUID_SYRUP.get().m_49966_(), 3);

        assertEquals(List.of(AkumaBlocks.CRYSTAL_SUGAR.get().m_5456_()), broken(at));
        // The liquid ships no table, so it drops nothing, not its item.
        assertEquals(List.of(), broken(at.m_7494_()));
    }

    /** A pack's table keeps its chance and counts: three candy canes a break, and a quarter of the breaks two or three sugar crystals. */
    @Test
    public void aPacksTableKeepsItsChanceAndCounts() throws Exception {
        Host.addPack("chance", Map.of("akumalib/loot_tables/blocks/paper_block.json", """
                {"pools": [{"rolls": 1, "entries": [{"type": "minecraft:item", "name": "akumalib:candy_cane", "functions": [{"function": "minecraft:set_count", "count": 3}]}]},
                           {"rolls": 1, "conditions": [{"condition": "minecraft:random_chance", "chance": 0.25}],
                            "entries": [{"type": "minecraft:item", "name": "akumalib:sugar_crystals", "functions": [{"function": "set_count", "count": {"min": 2, "max": 3}}]}]}]}"""));
        BlockPos at = new BlockPos(7000, 64, 7030);
        // Forty breaks bound the chance check: a quarter-chance pool gives no sugar in all forty
        // with probability 0.75^40, about one in a hundred thousand.
        int breaks = 40;
        List<ItemStack> drops = new ArrayList<>();
        try {
            for (int i = 0; i < breaks; i++) {
                // Breaking removes the block, so it is placed again before every break.
                Host.get().level().m_7731_(at, AkumaBlocks.PAPER_BLOCK.get().m_49966_(), 3);
                drops.addAll(dropped(at));
            }
        } finally {
            Host.removePack("chance");
        }

        Item sugar = AkumaBlocks.SUGAR_CRYSTALS.get().m_5456_();
        // Anything that is not sugar counts as a cane; requiring exactly forty stacks of three
        // then also fails if some break dropped no cane or a wrong count.
        List<ItemStack> canes = drops.stream().filter(d -> d.m_41720_() != sugar).toList();
        List<ItemStack> sugars = drops.stream().filter(d -> d.m_41720_() == sugar).toList();
        assertEquals(breaks, canes.stream().filter(d -> d.m_41613_() == 3).count());
        // At a quarter's chance, none of forty (or all forty) would be a one-in-a-hundred-thousand run.
        assertTrue(sugars.size() + " of " + breaks, sugars.size() > 0 && sugars.size() < breaks);
        // A sugar stack of 1 or 4 would mean the min 2, max 3 range was not kept.
        assertTrue(sugars.toString(), sugars.stream().allMatch(d -> d.m_41613_() == 2 || d.m_41613_() == 3));
    }

    @Test
    public void aPacksCropTableFeedsTheGatherersHarvest() throws Exception {
        ServerPlayer dev = Host.get().player();
        // An addon's gathering profession and its crop; its pack's table drops a candy cane, neither seed nor produce.
        ResourceLocation farmerId = new ResourceLocation("loot_test", "farmer");
        Profession farmer = new Profession(ProfessionKind.GATHERING);
        AkumaProfessionRegistry.REGISTRY.get().register(farmerId, farmer);
        ProfessionCropBlock rice = new ProfessionCropBlock(BlockBehaviour.Properties.m_284310_(),
                () -> AkumaBlocks.SUGAR_CRYSTALS.get(), () -> AkumaBlocks.CRYSTAL_SUGAR.get(), () -> farmer, 7L);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("loot_test", "rice"), rice);
        // The table path matches the block's registry name loot_test:rice, so breaking it reads
        // this table.
        Host.addPack("rice", Map.of("loot_test/loot_tables/blocks/rice.json",
                "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"akumalib:candy_cane\"}]}]}"));
        BlockPos at = new BlockPos(7000, 64, 7010);
        try {
            Host.get().level().m_7731_(at, rice.m_49966_().m_61124_(CropBlock.f_52244_, 7), 3);

            List<Item> drops = broken(at);

            assertTrue(drops.toString(), drops.contains(AkumaBlocks.CANDY_CANE.get().m_5456_()));
            // Gathering XP above zero shows the harvest was credited to the profession even though
            // the pack's table drops neither seed nor produce.
            assertTrue(AkumaProfessions.getData(dev).orElseThrow().getXp(farmerId) > 0);
        } finally {
            // The rice pack is removed here, but the farmer profession and the rice block stay
            // registered.
            Host.removePack("rice");
        }
    }
}
