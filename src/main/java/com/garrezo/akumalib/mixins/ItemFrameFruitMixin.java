/*
 * Three server-side hooks on ItemFrame share one test, ProtectionRules.keptOutOfFrames. Interact
 * refuses to hang a barred held item in an empty frame. SetItem ignores a barred stack on frames
 * already in the world. Survives pops a barred item the frame already holds out as a dropped
 * entity. Calls on the client pass through unchanged.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.ProtectionRules;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps items that ProtectionRules bars from frames out of item frames: on interaction, on setItem,
 *  and by dropping such an item when the frame checks whether it survives.
 */
@Mixin(ItemFrame.class)
public abstract class ItemFrameFruitMixin {

    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void akumalib$noFruitHung(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> info) {
        ItemFrame frame = (ItemFrame) (Object) this;
        if (frame.m_9236_().f_46443_) {
            return;
        }
        // Only an empty frame is guarded here; setting a return value on this cancellable HEAD
        // hook skips the rest of interact and reports CONSUME.
        if (frame.m_31822_().m_41619_() && ProtectionRules.keptOutOfFrames(player.m_21120_(hand))) {
            info.setReturnValue(InteractionResult.CONSUME);
        }
    }

    @Inject(method = "setItem(Lnet/minecraft/world/item/ItemStack;Z)V", at = @At("HEAD"), cancellable = true)
    private void akumalib$noFruitSet(ItemStack stack, boolean update, CallbackInfo info) {
        ItemFrame frame = (ItemFrame) (Object) this;
        // Only frames already added to the world are checked.
        if (frame.m_9236_().f_46443_ || !frame.isAddedToWorld()) {
            return;
        }
        if (ProtectionRules.keptOutOfFrames(stack)) {
            info.cancel();
        }
    }

    @Inject(method = "survives", at = @At("HEAD"))
    private void akumalib$fruitFalls(CallbackInfoReturnable<Boolean> info) {
        ItemFrame frame = (ItemFrame) (Object) this;
        ItemStack item = frame.m_31822_();
        // This hook never cancels, so survives still works out its own result after the item is
        // removed.
        if (frame.m_9236_().f_46443_ || !frame.isAddedToWorld() || !ProtectionRules.keptOutOfFrames(item)) {
            return;
        }
        // The stack is copied before the frame's slot is emptied, so the dropped entity keeps the
        // item.
        ItemStack fruit = item.m_41777_();
        frame.m_31805_(ItemStack.f_41583_);
        frame.m_19983_(fruit);
    }

}
