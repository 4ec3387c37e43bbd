// Stand-in for the base mod's ModArmorItem: a piece of the base mod's clothing, with its armour texture and default layer colour; its client extensions (ModArmorItem$1) hand out the clothing's armour model, slimming down the default one.
package xyz.pixelatedw.mineminenomi.items.armors;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.init.ModArmors;

public class ModArmorItem extends Item {
    public ModArmorItem(Item.Properties properties) {
        super(properties);
    }

    /** Forge's getArmorTexture: the base mod's sheet named after the item, with "_" and the type for a typed layer. */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "mineminenomi:textures/models/armor/" + ForgeRegistries.ITEMS.getKey(this).m_135815_() + (type == null ? "" : "_" + type) + ".png";
    }

    /** The colour a dyeable layer starts with: none (0), as no piece here has default colours. */
    public int getDefaultLayerColor(int layer) {
        return 0;
    }

    /** Forge's initializeClient: gives the item's client extensions. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            /** The item's own armour model, or the default one slimmed down for the slot. */
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                HumanoidModel<?> model = ModArmors.Client.ARMOR_MODELS.get(stack.m_41720_());
                if (model != null) {
                    return model;
                }
                this.slimDown(slot, original);
                return original;
            }

            /** Narrows the default model's parts the slot covers; by how much the base mod does is not known here, so they keep their scale. */
            private void slimDown(EquipmentSlot slot, HumanoidModel<?> model) {
            }
        });
    }
}
