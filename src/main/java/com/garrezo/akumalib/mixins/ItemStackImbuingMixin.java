package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;

/** While imbuing is active, a held, imbuable item takes durability damage through the steps below
 *  and the original method is skipped.
 */
@Mixin(value = ItemStack.class, priority = 500)
public abstract class ItemStackImbuingMixin {

    /**
     * Priority 500 applies this earlier than mixins with the default priority of 1000.
     */
    @Inject(method = "hurtAndBreak", at = @At("HEAD"), cancellable = true)
    private <T extends LivingEntity> void akumalib$onlyTheHeldItemIsSpared(int damage, T entity, Consumer<T> onBroken, CallbackInfo info) {
        // A null entity has no hands to check, so the original method runs.
        if (!BaseModFixes.imbuingDurability || entity == null) {
            return;
        }

        ItemStack self = (ItemStack) (Object) this;
        // Compared by identity, so an equal copy of the held item does not count.
        if (self != entity.m_21205_() && self != entity.m_21206_()) {                                       // only the stacks in the main or off hand are handled here
            return;
        }

        Item item = self.m_41720_();
        if (item.getFoodProperties(self, entity) != null || ServerConfig.isItemBannedFromImbuing(item)) {          // items that cannot be imbued keep the original behaviour
            return;
        }

        // Without active imbuing, held items take damage as usual.
        if (!HakiHelper.hasImbuingActive(entity)) {
            return;
        }

        // Damage the item and break it when its durability runs out.
        if (!entity.m_9236_().f_46443_ && (!(entity instanceof Player player) || !player.m_150110_().f_35937_) && self.m_41763_()) {
            // Creative players, client worlds and stacks that cannot be damaged skip this block
            // but still reach the cancel below, so they take no damage.
            int hurt = item.damageItem(self, damage, entity, onBroken);
            // The hurt amount returned by the item is what is applied, not the raw damage.
            if (self.m_220157_(hurt, entity.m_217043_(), entity instanceof ServerPlayer player ? player : null)) {
                onBroken.accept(entity);
                // Breaking shrinks the stack by one and resets its damage to zero, so the rest of
                // a stack starts with full durability.
                self.m_41774_(1);
                if (entity instanceof Player player) {
                    player.m_36246_(Stats.f_12983_.m_12902_(item));
                }
                self.m_41721_(0);
            }
        }
        // Cancelled on every path that gets this far, so the original hurtAndBreak never runs for
        // such stacks.
        info.cancel();
    }

}
