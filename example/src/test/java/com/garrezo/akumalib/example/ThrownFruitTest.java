/*
 * Checks what the one-fruit-per-world config does to a fruit that the host player throws and that
 * is then ticked once. throwAndTick sets both logic flags, fills or empties every main slot,
 * throws and ticks the fruit, then restores the flags and slots in finally. fruitsOnTheGround
 * counts live fruit item entities in the host level. Each test compares that count before and
 * after, to tell a fruit put back into the bag from one dropped again.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.init.ModFruits;

/** A fruit Dev threw, ticking on the ground under the one-fruit-per-world logic (the lostItems fix is on). */
public class ThrownFruitTest {

    /** Throws a fruit as Dev, with Dev's bag filled or not, under the given logic, and ticks it once. */
    private static ItemEntity throwAndTick(boolean simple, boolean extended, boolean fullBag) {
        ServerPlayer dev = Host.get().player();
        // The slots are copied first, because the loop below overwrites every one and the finally
        // block must put back the exact stacks.
        List<ItemStack> bag = new ArrayList<>(dev.m_150109_().f_35974_);
        try {
            ServerConfig.setOneFruitPerWorldSimpleLogic(simple);
            ServerConfig.setOneFruitPerWorldExtendedLogic(extended);
            for (int i = 0; i < bag.size(); i++) {
                // A full bag holds 64 of one item in every slot, which leaves no room for the
                // fruit; an empty bag gets the empty stack in every slot.
                dev.m_150109_().f_35974_.set(i, fullBag ? new ItemStack(Items.f_42656_, 64) : ItemStack.f_41583_);
            }
            // As the drop key (Q) throws the held stack: the player is named its thrower.
            ItemEntity fruit = dev.m_36176_(new ItemStack(ModFruits.HITO_HITO_NO_MI.get()), true);
            fruit.m_8119_();
            return fruit;
        } finally {
            // Both flags go back to false, not to their earlier values, so any later test starts
            // with both logics off.
            ServerConfig.setOneFruitPerWorldSimpleLogic(false);
            ServerConfig.setOneFruitPerWorldExtendedLogic(false);
            for (int i = 0; i < bag.size(); i++) dev.m_150109_().f_35974_.set(i, bag.get(i));
        }
    }

    private static long fruitsOnTheGround() {
        long count = 0;
        // Removed entities are skipped, so a fruit already taken back into the bag does not count.
        for (Entity entity : Host.get().level().m_8583_()) {
            if (entity instanceof ItemEntity item && !item.m_213877_() && item.m_32055_().m_41720_() == ModFruits.HITO_HITO_NO_MI.get()) count++;
        }
        return count;
    }

    @Test
    public void aThrownFruitGoesBackIntoTheThrowersBag() {
        long before = fruitsOnTheGround();
        // With the simple logic and free slots, the thrown entity is removed and the ground count
        // does not change, so the fruit went back to the player.
        assertTrue(throwAndTick(true, false, false).m_213877_());
        assertEquals(before, fruitsOnTheGround());
    }

    @Test
    public void whatDoesNotFitIsDroppedInsteadOfLost() {
        long before = fruitsOnTheGround();
        // With every slot full, the thrown entity is still removed, but exactly one more fruit
        // lies on the ground.
        assertTrue(throwAndTick(true, false, true).m_213877_());
        assertEquals("Dev dropped it again", before + 1, fruitsOnTheGround());
    }

    @Test
    public void withoutTheSimpleLogicTheFruitStaysOnTheGround() {
        // The extended logic alone leaves the thrown entity in the world after the tick.
        assertFalse(throwAndTick(false, true, false).m_213877_());
    }
}
