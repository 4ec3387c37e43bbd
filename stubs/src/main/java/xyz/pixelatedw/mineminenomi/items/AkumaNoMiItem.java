// Stand-in for the base mod's AkumaNoMiItem: a devil fruit item with its type, tier and the abilities it gives.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;

public class AkumaNoMiItem extends Item {
    private final FruitType type;
    private final int tier;
    private final List<RegistryObject<? extends AbilityCore<?>>> abilities;

    public AkumaNoMiItem(Item.Properties properties, FruitType type, int tier, List<RegistryObject<? extends AbilityCore<?>>> abilities) {
        super(properties);
        this.type = type;
        this.tier = tier;
        this.abilities = List.copyOf(abilities);
    }

    public FruitType getType() {
        return this.type;
    }

    public int getTier() {
        return this.tier;
    }

    /** The registry objects of the abilities, as given. */
    public List<RegistryObject<? extends AbilityCore<?>>> getRawRegistryAbilities() {
        return this.abilities;
    }

    /** The ability cores, resolved from the registry objects. */
    public List<AbilityCore<?>> getAbilities() {
        List<AbilityCore<?>> out = new ArrayList<>();
        for (RegistryObject<? extends AbilityCore<?>> ability : this.abilities) {
            out.add(ability.get());
        }
        return out;
    }
    /** The fruit's display name. */
    public String getDevilFruitName() {
        return this.m_7626_(new net.minecraft.world.item.ItemStack(this)).getString();
    }

    /** The fruit's registry name. */
    public ResourceLocation getRegistryKey() {
        return ForgeRegistries.ITEMS.getKey(this);
    }
}
