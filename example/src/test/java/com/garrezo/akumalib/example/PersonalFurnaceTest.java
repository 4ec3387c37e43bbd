package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.util.PersonalFurnace;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SmeltingRecipe;

import org.junit.Test;

/** A player's personal furnace cooks what it holds, tick by tick, as the mod runs it. */
public class PersonalFurnaceTest {

    @Test
    public void cooksOneItemOnceTheRecipeTimeHasPassed() {
        ServerPlayer player = Host.get().player();
        RecipeManager recipes = player.m_284548_().m_7465_();
        List<Recipe<?>> all = new ArrayList<>(recipes.m_44051_());
        all.add(new SmeltingRecipe(new ResourceLocation("akumalib_test", "furnace_test"),
                Ingredient.m_43929_(Items.f_42656_), new ItemStack(Items.f_42455_), 0.0F, 3));
        recipes.m_44024_(all);

        PersonalFurnace furnace = new PersonalFurnace("akumalib_test_furnace", p -> true);
        furnace.of(player).m_6836_(PersonalFurnace.INPUT, new ItemStack(Items.f_42656_, 2));
        assertTrue(furnace.keeps(player));

        furnace.tick(player);
        furnace.tick(player);
        assertEquals(2, furnace.cooked(player));
        assertTrue(furnace.of(player).m_8020_(PersonalFurnace.RESULT).m_41619_());

        furnace.tick(player);
        assertEquals(0, furnace.cooked(player));
        assertEquals(1, furnace.of(player).m_8020_(PersonalFurnace.INPUT).m_41613_());
        assertEquals(Items.f_42455_, furnace.of(player).m_8020_(PersonalFurnace.RESULT).m_41720_());
        assertEquals(1, furnace.of(player).m_8020_(PersonalFurnace.RESULT).m_41613_());
    }
}
