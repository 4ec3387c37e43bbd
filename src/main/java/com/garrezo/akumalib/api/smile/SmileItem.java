/*
 * An item that hands eating to Smiles.eat on the server, awarding a stat and removing one item
 * only when that call returns true. Its tooltip names the sampled zoan once the stack is
 * identified.
 */
package com.garrezo.akumalib.api.smile;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class SmileItem extends Item {

    public SmileItem() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41489_(Foods.f_38810_));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        // The held stack is returned as is; its count only drops in m_5922_.
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Only players on the server side reach Smiles.eat; other entities and the client get the
        // stack back untouched.
        if (entity instanceof Player player && !level.m_5776_()) {
            if (Smiles.eat(player, stack)) {
                player.m_36246_(Stats.f_12982_.m_12902_(this));
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        Optional<ResourceLocation> zoan = Smiles.zoanOf(stack);
        // Without a zoan id, or before the stack is identified, the tooltip gets no lines at all.
        if (zoan.isEmpty() || !Smiles.isIdentified(stack)) return;
        // An id with no registered item skips the sample line but still allows the no_form line
        // below.
        Item zoanItem = ForgeRegistries.ITEMS.containsKey(zoan.get()) ? ForgeRegistries.ITEMS.getValue(zoan.get()) : null;
        if (zoanItem != null) {
            tooltip.add(Component.m_237110_("item.akumalib.smile.sample", zoanItem.m_41466_())
                    .m_130940_(ChatFormatting.GRAY));
        }
        if (!SmileForms.declares(zoan.get())) {
            tooltip.add(Component.m_237115_("item.akumalib.smile.no_form")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
