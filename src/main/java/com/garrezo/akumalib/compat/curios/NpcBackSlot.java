package com.garrezo.akumalib.compat.curios;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * The Curios "back" slot of an NPC. Loaded only when Curios is installed (see NpcBack).
 */
public final class NpcBackSlot {
    private static final String BACK = "back";

    private NpcBackSlot() {
    }

    /**
     * Puts {@code item} in the first empty back slot of {@code npc}.
     *
     * @return false when the entity has no back slot or every one is taken
     */
    public static boolean wear(LivingEntity npc, ItemStack item) {
        return CuriosApi.getCuriosInventory(npc).resolve()
                .flatMap(inventory -> inventory.getStacksHandler(BACK))
                .map(handler -> {
                    IDynamicStackHandler stacks = handler.getStacks();
                    for (int slot = 0; slot < stacks.getSlots(); slot++) {
                        if (stacks.getStackInSlot(slot).m_41619_()) {
                            stacks.setStackInSlot(slot, item);
                            return true;
                        }
                    }
                    return false;
                })
                .orElse(false);
    }

    /** The first item worn in a back slot of {@code npc}, or the empty stack. */
    public static ItemStack worn(LivingEntity npc) {
        return CuriosApi.getCuriosInventory(npc).resolve()
                .flatMap(inventory -> inventory.getStacksHandler(BACK))
                .map(handler -> {
                    IDynamicStackHandler stacks = handler.getStacks();
                    for (int slot = 0; slot < stacks.getSlots(); slot++) {
                        if (!stacks.getStackInSlot(slot).m_41619_()) {
                            return stacks.getStackInSlot(slot);
                        }
                    }
                    return ItemStack.f_41583_;
                })
                .orElse(ItemStack.f_41583_);
    }
}
