// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.critereon.EntityPredicate: reads entity predicates from JSON
// (the "type" key: an entity type id or "#tag"; other keys are kept in the JSON but not tested) and builds loot contexts.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class EntityPredicate {
    private EntityPredicate() {
    }

    /** fromJson(json, key, context): ANY when the key is missing or null */
    public static ContextAwarePredicate m_285855_(JsonObject json, String key, DeserializationContext context) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) return ContextAwarePredicate.f_285567_;
        JsonObject o = GsonHelper.m_13918_(e, key);
        List<Predicate<LootContext>> conditions = new ArrayList<>();
        if (o.has("type")) {
            String type = GsonHelper.m_13906_(o, "type");
            if (type.startsWith("#")) {
                TagKey<EntityType<?>> tag = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(type.substring(1)));
                conditions.add(ctx -> thisEntity(ctx) != null && thisEntity(ctx).m_6095_().m_204039_(tag));
            } else {
                ResourceLocation id = new ResourceLocation(type);
                conditions.add(ctx -> thisEntity(ctx) != null && id.equals(EntityType.m_20613_(thisEntity(ctx).m_6095_())));
            }
        }
        return new ContextAwarePredicate(e, conditions);
    }

    private static Entity thisEntity(LootContext ctx) {
        return ctx.m_78953_(LootContextParams.f_81455_);
    }

    /** createContext(player, entity): the entity as "this", at the player's position */
    public static LootContext m_36616_(ServerPlayer player, Entity entity) {
        LootParams params = new LootParams.Builder(player.m_284548_())
                .m_287286_(LootContextParams.f_81455_, entity)
                .m_287286_(LootContextParams.f_81460_, player.m_20182_())
                .m_287235_(LootContextParamSets.f_81416_);
        return new LootContext.Builder(params).m_287259_(null);
    }
}
