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
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.Test;

/** Loot tables as the server's data load reads them, and blocks broken by Dev dropping by them. */
public class LootTest {

    /** Dev breaks the block at pos; the items it dropped, taken out of the level. */
    private static List<Item> broken(BlockPos pos) {
        ServerLevel level = Host.get().level();
        Host.get().player().f_8941_.m_9280_(pos);
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1.0), e -> true);
        level.getAllEntities().removeAll(drops);
        return drops.stream().map(e -> e.m_32055_().m_41720_()).toList();
    }

    @Test
    public void aBadTableIsLoggedAndTheRestLoad() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setErr(new PrintStream(logged, true));
        try {
            Host.addPack("bars", Map.of(
                    "bars/loot_tables/bad.json", "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"bars:no_such_item\"}]}]}",
                    "bars/loot_tables/good.json", "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"akumalib:candy_cane\"}]}]}"));
        } finally {
            System.setErr(err);
        }
        try {
            LootDataManager loot = Host.get().server().m_278653_();
            assertTrue(logged.toString(), logged.toString().contains("Couldn't parse element loot_tables:bars:bad"));
            assertSame(LootTable.f_79105_, loot.m_278676_(new ResourceLocation("bars", "bad")));
            assertEquals(1, loot.m_278676_(new ResourceLocation("bars", "good")).getPools().size());
            assertEquals(1, loot.m_278676_(AkumaBlocks.CANDY_CANE.get().m_60589_()).getPools().size());
        } finally {
            Host.removePack("bars");
        }
    }

    @Test
    public void aBrokenShippedBlockDropsByItsTable() {
        ServerLevel level = Host.get().level();
        BlockPos at = new BlockPos(7000, 64, 7000);
        level.m_7731_(at, AkumaBlocks.CRYSTAL_SUGAR.get().m_49966_(), 3);
        level.m_7731_(at.m_7494_(), AkumaBlocks.LIQUID_SYRUP.get().m_49966_(), 3);

        assertEquals(List.of(AkumaBlocks.CRYSTAL_SUGAR.get().m_5456_()), broken(at));
        // The liquid ships no table, so it drops nothing, not its item.
        assertEquals(List.of(), broken(at.m_7494_()));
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
        Host.addPack("rice", Map.of("loot_test/loot_tables/blocks/rice.json",
                "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"akumalib:candy_cane\"}]}]}"));
        BlockPos at = new BlockPos(7000, 64, 7010);
        try {
            Host.get().level().m_7731_(at, rice.m_49966_().m_61124_(CropBlock.f_52244_, 7), 3);

            List<Item> drops = broken(at);

            assertTrue(drops.toString(), drops.contains(AkumaBlocks.CANDY_CANE.get().m_5456_()));
            assertTrue(AkumaProfessions.getData(dev).orElseThrow().getXp(farmerId) > 0);
        } finally {
            Host.removePack("rice");
        }
    }
}
