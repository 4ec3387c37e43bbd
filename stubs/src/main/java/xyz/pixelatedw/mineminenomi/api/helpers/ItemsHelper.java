// Stand-in for the base mod's ItemsHelper: lists every stack an entity carries (a player's whole inventory, otherwise its equipment).
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemsHelper {
    public static List<ItemStack> getAllInventoryItems(LivingEntity entity) {
        List<ItemStack> items = new ArrayList<>();
        if (entity instanceof Player player) {
            items.addAll(player.m_150109_().f_35974_);
            items.addAll(player.m_150109_().f_35975_);
            items.addAll(player.m_150109_().f_35976_);
        } else {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                items.add(entity.m_6844_(slot));
            }
        }
        return items;
    }

    private static final net.minecraft.tags.TagKey<net.minecraft.world.item.Item> CLIMA_TACTS = net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256913_, new net.minecraft.resources.ResourceLocation("mineminenomi", "clima_tacts"));

    /** Whether the stack is a Clima-Tact (an item of the clima tact tag). */
    public static boolean isClimaTact(ItemStack stack) {
        return stack.m_204117_(CLIMA_TACTS);
    }
}
