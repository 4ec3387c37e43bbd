// Stand-in for Forge's net.minecraftforge.common.loot.IGlobalLootModifier: changes the loot a table just generated.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /**
     * The "conditions" list of a modifier, read from its JSON as loot tables read theirs (a condition that does not read fails the
     * modifier and is logged). Only an empty list can be written here.
     */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootItemCondition[] input) {
            if (input.length == 0) return DataResult.success(ops.createList(Stream.empty()));
            return DataResult.error(() -> "Cannot encode loot conditions");
        }

        @Override
        public <T> DataResult<LootItemCondition[]> parse(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(LootModifierManager.GSON_INSTANCE.fromJson((JsonElement) input, LootItemCondition[].class));
            } catch (RuntimeException e) {
                LootModifierManager.LOGGER.warn("Unable to decode loot conditions", e);
                return DataResult.error(e::getMessage);
            }
        }
    };

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
