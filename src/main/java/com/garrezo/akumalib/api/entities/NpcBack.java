/*
 * Gives NPCs an item slot on their back through the curios mod; without that mod, wearing fails
 * and the slot reads as ItemStack.f_41583_.
 */
package com.garrezo.akumalib.api.entities;

import com.garrezo.akumalib.compat.curios.NpcBackSlot;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

public final class NpcBack {

    /**
     * Checked once at class load, so NpcBackSlot is only called when curios is present.
     */
    private static final boolean CURIOS = ModList.get().isLoaded("curios");

    private NpcBack() {
    }

    public static boolean wear(LivingEntity npc, ItemStack item) {
        return CURIOS && NpcBackSlot.wear(npc, item);
    }

    public static ItemStack worn(LivingEntity npc) {
        return CURIOS ? NpcBackSlot.worn(npc) : ItemStack.f_41583_;
    }
}
