package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.blocks.LiquidSyrupBlock;
import com.garrezo.akumalib.api.blocks.SugarCrystalsBlock;
import com.garrezo.akumalib.init.AkumaBlocks;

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
        Host.get();

        Block syrup = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("akumalib", "liquid_syrup"));
        assertTrue(String.valueOf(syrup), syrup instanceof LiquidSyrupBlock);
        Item syrupItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", "liquid_syrup"));
        assertTrue(String.valueOf(syrupItem), syrupItem instanceof BlockItem);
        assertSame(syrup, ((BlockItem) syrupItem).m_40614_());
        assertTrue(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("akumalib", "sugar_crystals")) instanceof SugarCrystalsBlock);

        // The tab lists all 13 blocks, in the order of AkumaBlocks.ALL.
        var shown = AkumaBlocks.TAB.get().m_261235_();
        assertEquals(13, shown.size());
        assertSame(syrup, ((BlockItem) shown.get(2).m_41720_()).m_40614_());
        assertTrue(shown.stream().noneMatch(ItemStack::m_41619_));
    }
}
