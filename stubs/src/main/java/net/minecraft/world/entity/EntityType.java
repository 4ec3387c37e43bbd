// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: a factory, category and size for an entity kind; ids and tags come from Forge's entity type registry, where the vanilla types built here are registered.
package net.minecraft.world.entity;

import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    /** ITEM */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ =
            m_20634_("item", Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6));
    /** FALLING_BLOCK */
    public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> f_20450_ =
            m_20634_("falling_block", Builder.<net.minecraft.world.entity.item.FallingBlockEntity>m_20704_(net.minecraft.world.entity.item.FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F).m_20702_(10));
    /** EXPERIENCE_ORB */
    public static final EntityType<ExperienceOrb> f_20570_ =
            m_20634_("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(6));
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ =
            m_20634_("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20702_(16));
    /** PLAYER: players are not made by the type */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
            m_20634_("player", Builder.<net.minecraft.world.entity.player.Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32));

    /** register(id, builder): the type built is registered under the game's id */
    private static <T extends Entity> EntityType<T> m_20634_(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final boolean receiveVelocityUpdates;
    @Nullable private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int clientTrackingRange, int updateInterval, boolean receiveVelocityUpdates) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.receiveVelocityUpdates = receiveVelocityUpdates;
    }

    /** getKey: the registry id of the type */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    /** by(tag): the type named by the tag's "id" */
    @Nullable
    public static EntityType<?> byTag(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        return id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
    }

    /** byString(id): the registered type with that id */
    public static java.util.Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? java.util.Optional.empty() : java.util.Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(key));
    }

    /** spawn(level, pos, reason): a new entity at the bottom centre of pos, set up (mobs through finalizeSpawn) and added to the level; null if none is made or added */
    @Nullable
    public T m_262496_(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos, MobSpawnType reason) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
        if (entity instanceof Mob mob) {
            net.minecraftforge.event.ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(pos), reason, null, null);
        }
        return level.m_7967_(entity) ? entity : null;
    }

    /** create(tag, level): a new entity of the tag's type, loaded from the tag */
    @Nullable
    public static Entity m_20642_(CompoundTag tag, Level level) {
        EntityType<?> type = byTag(tag);
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        if (entity != null) entity.m_20258_(tag);
        return entity;
    }

    /** loadEntityRecursive(tag, level, onLoaded): loads the entity (and its saved passengers) and passes each through onLoaded */
    @Nullable
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) {
        Entity entity = m_20642_(tag, level);
        if (entity == null) return null;
        entity = onLoaded.apply(entity);
        if (entity != null && tag.m_128441_("Passengers")) {
            for (net.minecraft.nbt.Tag t : tag.m_128437_("Passengers", 10)) {
                Entity passenger = m_20645_((CompoundTag) t, level, onLoaded);
                if (passenger != null) passenger.m_7998_(entity, true);
            }
        }
        return entity;
    }

    /** create(level): a new entity of this type, or null if the factory makes none; as Forge does when an entity is made, its capabilities are gathered */
    @Nullable
    public T m_20615_(Level level) {
        T entity = factory.m_20721_(this, level);
        if (entity != null) entity.gatherCapabilities();
        return entity;
    }

    /** getDimensions */
    public EntityDimensions m_20680_() {
        return dimensions;
    }

    /** getAABB(x, y, z): the box this type's size takes standing at the position */
    public net.minecraft.world.phys.AABB m_20585_(double x, double y, double z) {
        return dimensions.m_20384_(x, y, z);
    }

    /** getDescriptionId: "entity.<namespace>.<path>" */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = m_20613_(this);
            descriptionId = key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescription */
    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    /** tryCast: the entity if it is of this type */
    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public T m_141992_(Entity entity) {
        return entity.m_6095_() == this ? (T) entity : null;
    }

    /** getBaseClass */
    @Override
    public Class<? extends Entity> m_142225_() {
        return Entity.class;
    }

    /** is(tag) */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return ForgeRegistries.ENTITY_TYPES.getHolder(this).map(h -> h.m_203656_(tag)).orElse(false);
    }

    @Override
    public String toString() {
        ResourceLocation key = m_20613_(this);
        return key == null ? "EntityType[unregistered]" : key.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create(type, level) */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private boolean velocityUpdates = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of(factory, category) */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized(width, height) */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** updateInterval */
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> setTrackingRange(int range) {
            return m_20702_(range);
        }

        public Builder<T> setUpdateInterval(int interval) {
            return m_20717_(interval);
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            this.velocityUpdates = value;
            return this;
        }

        /** build(id) */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, clientTrackingRange, updateInterval, velocityUpdates);
        }
    }
}
