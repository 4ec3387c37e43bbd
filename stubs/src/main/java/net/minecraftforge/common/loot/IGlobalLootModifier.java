// Stand-in for Forge's net.minecraftforge.common.loot.IGlobalLootModifier: changes the loot a table just generated.
package net.minecraftforge.common.loot;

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
     * The "conditions" list of a modifier. Only an empty list can be read or written here: loot conditions
     * themselves have no codec in this build.
     */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootItemCondition[] input) {
            if (input.length == 0) return DataResult.success(ops.createList(Stream.empty()));
            return DataResult.error(() -> "Cannot encode loot conditions");
        }

        @Override
        public <T> DataResult<LootItemCondition[]> parse(DynamicOps<T> ops, T input) {
            return ops.getStream(input).flatMap(s -> s.findAny().isPresent()
                    ? DataResult.<LootItemCondition[]>error(() -> "Loot conditions are not supported: " + input)
                    : DataResult.success(new LootItemCondition[0]));
        }
    };

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
