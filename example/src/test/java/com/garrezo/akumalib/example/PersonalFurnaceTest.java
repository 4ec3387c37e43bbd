/*
 * Checks PersonalFurnace on the host server. A data pack adds a smelting recipe that cooks in 3
 * ticks, two inputs go into the player's furnace, and the test ticks the furnace by hand to follow
 * the progress, the single output and the input left over.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.util.PersonalFurnace;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.Test;

/** A player's personal furnace cooks what it holds, tick by tick, as the mod runs it. */
public class PersonalFurnaceTest {

    @Test
    public void cooksOneItemOnceTheRecipeTimeHasPassed() throws Exception {
        // A data pack's smelting recipe, read by the server's data load.
        Host.addPack("furnace_test", Map.of("akumalib_test/recipes/furnace_test.json", """
                {"type": "minecraft:smelting", "ingredient": {"item": "akumalib:sugar_crystals"}, "result": "akumalib:liquid_syrup", "cookingtime": 3}"""));
        ServerPlayer player = Host.get().player();
        Item input = ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", "sugar_crystals"));
        Item output = ForgeRegistries.ITEMS.getValue(new ResourceLocation("akumalib", "liquid_syrup"));

        // The predicate accepts any player, so keeps is true for this one.
        PersonalFurnace furnace = new PersonalFurnace("akumalib_test_furnace", p -> true);
        furnace.of(player).m_6836_(PersonalFurnace.INPUT, new ItemStack(input, 2));
        assertTrue(furnace.keeps(player));

        // Two ticks leave the progress at 2, short of the cooking time of 3, so the result slot is
        // still empty.
        furnace.tick(player);
        furnace.tick(player);
        assertEquals(2, furnace.cooked(player));
        assertTrue(furnace.of(player).m_8020_(PersonalFurnace.RESULT).m_41619_());

        // The third tick reaches 3: one input becomes one output and the progress goes back to 0,
        // leaving one input for another round.
        furnace.tick(player);
        assertEquals(0, furnace.cooked(player));
        assertEquals(1, furnace.of(player).m_8020_(PersonalFurnace.INPUT).m_41613_());
        assertEquals(output, furnace.of(player).m_8020_(PersonalFurnace.RESULT).m_41720_());
        assertEquals(1, furnace.of(player).m_8020_(PersonalFurnace.RESULT).m_41613_());
    }
}
