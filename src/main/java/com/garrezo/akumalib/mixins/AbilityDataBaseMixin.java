/*
 * While crashGuards is on, turns out-of-range slot indices into -1 for the equipped-ability setter
 * and slot getter. Before deserializeNBT loads, it also clears each slot whose saved id no longer
 * matches the registry key of the ability it holds. The load hook walks the "equipped_abilities"
 * list, reads each entry's slot and compares the ids as strings.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase;

/**
 * Guards the equipped slot index and, before loading, empties the slots whose
 * saved ability differs from the one they hold.
 */
@Mixin(value = AbilityDataBase.class, remap = false)
public abstract class AbilityDataBaseMixin {

    @Shadow
    private IAbility[] activeAbilities;

    /** A slot past the last one is turned into -1. */
    @ModifyVariable(method = "setEquippedAbility", at = @At("HEAD"), argsOnly = true)
    private int akumalib$noSlotPastTheLastToSet(int slot) {
        // Only indices at or past the array length are mapped; negatives pass through unchanged.
        // For example, with 8 slots index 8 becomes -1 and index 7 stays 7.
        if (BaseModFixes.crashGuards && slot >= this.activeAbilities.length) {
            return -1;
        }
        return slot;
    }

    /** A slot past the last one is turned into -1. */
    @ModifyVariable(method = "getEquippedAbility(I)Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;", at = @At("HEAD"), argsOnly = true)
    private int akumalib$noSlotPastTheLast(int slot) {
        return BaseModFixes.crashGuards && slot >= this.activeAbilities.length ? -1 : slot;
    }

    /**
     * This runs at HEAD, before the body of deserializeNBT reads the same tag.
     */
    @Inject(method = "deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("HEAD"))
    private void akumalib$emptyChangedSlots(CompoundTag nbt, CallbackInfo ci) {
        AbilityDataBase self = (AbilityDataBase) (Object) this;

        // 10 is the compound tag type
        ListTag list = nbt.m_128437_("equipped_abilities", 10);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128451_("slot");

            IAbility equippedAbility;
            // An out-of-bounds exception from the getter skips that entry rather than stopping the
            // whole load.
            try {
                equippedAbility = self.getEquippedAbility(slot);
            } catch (ArrayIndexOutOfBoundsException e) {
                continue;
            }
            // An empty slot has nothing to compare against, so it stays as it is.
            if (equippedAbility == null) {
                continue;
            }

            // When the m_128441_ check for "id" fails, the id is null.
            String id = tag.m_128441_("id") ? tag.m_128461_("id") : null;
            // A missing id counts as a mismatch, as does any id whose text differs from the held
            // ability's registry key.
            if (id == null || !id.equals(String.valueOf(equippedAbility.getCore().getRegistryKey()))) {
                // The setter goes through the slot guard above like any other call.
                self.setEquippedAbility(slot, null);
            }
        }
    }
}
