package com.garrezo.akumalib.util;

import com.garrezo.akumalib.api.smile.SmileData;
import com.garrezo.akumalib.api.smile.Smiles;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Reading the fruit of an entity.
 *
 * <p>Combines the fruit recorded in the {@link IDevilFruit} capability with SMILE data from
 * {@link Smiles}.
 */
public final class AkumaDevilFruits {

    private AkumaDevilFruits() {}

    /** The fruit this entity counts as having, as decided by {@link Smiles#countsAs(LivingEntity)}. */
    public static Optional<AkumaNoMiItem> fruit(LivingEntity entity) {
        return Smiles.countsAs(entity);
    }

    /** Does this fruit count for the entity? Either recorded in its Devil Fruit capability or granted by a successful SMILE. */
    public static boolean hasFruit(LivingEntity entity, ResourceLocation fruit) {
        // A fruit recorded in the capability is checked first; an entity without the capability
        // falls through to the SMILE check.
        return DevilFruitCapability.get(entity).flatMap(IDevilFruit::getDevilFruit).map(fruit::equals).orElse(false)
            // A successful SMILE counts for the zoan it grants.
            || Smiles.of(entity).filter(SmileData::success).map(data -> data.zoan().equals(fruit)).orElse(false);
    }

    /** The entity's fruit is a zoan of any kind. */
    public static boolean isZoan(LivingEntity entity) {
        // All four zoan categories count, including artificial ones; no fruit means false.
        return fruit(entity).map(AkumaNoMiItem::getType).map(type -> type == FruitType.ZOAN
            || type == FruitType.ANCIENT_ZOAN || type == FruitType.MYTHICAL_ZOAN
            || type == FruitType.ARTIFICIAL_ZOAN).orElse(false);
    }

    /** The entity is currently in morphed form — {@code false} without a Devil Fruit capability. */
    public static boolean isMorphed(LivingEntity entity) {
        return DevilFruitCapability.get(entity).flatMap(IDevilFruit::getCurrentMorph).isPresent();
    }

    /** Stops every running cooldown on the entity's equipped abilities and returns how many were stopped. */
    public static int resetCooldowns(LivingEntity entity) {
        // An entity without an ability capability resets nothing and returns 0.
        return AbilityCapability.get(entity)
            .map(data -> {
                int refunded = 0;
                // Only equipped abilities are visited; abilities without a cooldown component or
                // not on cooldown are skipped and not counted.
                for (var ability : data.getEquippedAbilities()) {
                    var cooldown = ability.getComponent(ModAbilityComponents.COOLDOWN.get());
                    if (cooldown.isPresent() && cooldown.get().isOnCooldown()) {
                        cooldown.get().stopCooldown(entity);
                        refunded++;
                    }
                }
                return refunded;
            })
            .orElse(0);
    }
}
