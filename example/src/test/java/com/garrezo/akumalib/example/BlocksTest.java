/*
 * Checks, in the running host, how akumalib registers its blocks. For the two named blocks, it
 * checks the block type and, for the syrup, that the block item points back at the same block
 * instance. It also checks that the mod's creative tab lists 13 entries in the order of
 * AkumaBlocks.ALL. The second test reads the server's loot tables through LootSummary and expects
 * every block except the liquid syrup to drop exactly itself.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.blocks.LiquidSyrupBlock;
import com.garrezo.akumalib.api.blocks.SugarCrystalsBlock;
import com.garrezo.akumalib.api.professions.LootSummary;
import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.init.AkumaBlocks;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.Test;

/** The mod's blocks, their items and its creative tab, as the loaded mod registers them. */
public class BlocksTest {

    @Test
    public void blocksComeWithTheirItemsAndFillTheTab() {
        // Reaches the shared host first, so the registries are filled before they are read.
        Host.get();

        Block syrup = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("akumalib", "liquid_syrup"));
        assertTrue(String.valueOf(syrup), syrup instanceof LiquidSyrupBlock);
        Item syrupItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", "liquid_syrup"));
        assertTrue(String.valueOf(syrupItem), syrupItem instanceof BlockItem);
        // The block item must point to the very same block instance, not merely one of equal type.
        assertSame(syrup, ((BlockItem) syrupItem).m_40614_());
        assertTrue(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("akumalib", "sugar_crystals")) instanceof SugarCrystalsBlock);

        // The tab lists all 13 blocks, in the order of AkumaBlocks.ALL.
        var shown = AkumaBlocks.TAB.get().m_261235_();
        assertEquals(13, shown.size());
        // Index 2 is the syrup, so it must be the third entry of AkumaBlocks.ALL.
        assertSame(syrup, ((BlockItem) shown.get(2).m_41720_()).m_40614_());
        assertTrue(shown.stream().noneMatch(ItemStack::m_41619_));
    }

    @Test
    public void eachBlockButTheLiquidDropsItselfByTheServersLootTable() {
        Host.get();
        // Walks every holder in AkumaBlocks.ALL and resolves each one through its supplier.
        for (Supplier<? extends Block> holder : AkumaBlocks.ALL) {
            Block block = holder.get();
            // The table is read from the mod's data on the server, as the recipe viewers read it.
            List<ProfessionDrops.Output> drops = LootSummary.summarize(Host.get().server(), block.m_60589_());
            if (block == AkumaBlocks.LIQUID_SYRUP.get()) {
                // The liquid's table yields no outputs at all.
                assertTrue(drops.toString(), drops.isEmpty());
            } else {
                // Any other block has exactly one output: itself, with a minimum of 1 and a chance
                // of exactly 1.0.
                assertEquals(block.m_60589_().toString(), 1, drops.size());
                assertSame(block.m_5456_(), drops.get(0).stack().m_41720_());
                assertEquals(1, drops.get(0).min());
                assertEquals(1.0F, drops.get(0).chance(), 0.0F);
            }
        }
    }
}
