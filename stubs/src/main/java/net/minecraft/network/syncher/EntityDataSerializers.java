// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializers: the serializers the callers use.
package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, these serializers are not registered under numeric ids, so none can be found
 * by id here.
 */
public final class EntityDataSerializers {
    private EntityDataSerializers() {
    }

    /** INT (var-int) */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, Integer value) {
            buf.m_130130_(value);
        }

        @Override
        public Integer m_6709_(FriendlyByteBuf buf) {
            return buf.m_130242_();
        }
    };

    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, Byte value) {
            buf.writeByte(value);
        }

        @Override
        public Byte m_6709_(FriendlyByteBuf buf) {
            return buf.readByte();
        }
    };

    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, Boolean value) {
            buf.writeBoolean(value);
        }

        @Override
        public Boolean m_6709_(FriendlyByteBuf buf) {
            return buf.readBoolean();
        }
    };

    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, String value) {
            buf.m_130070_(value);
        }

        @Override
        public String m_6709_(FriendlyByteBuf buf) {
            return buf.m_130277_();
        }
    };

    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, ItemStack value) {
            buf.m_130055_(value);
        }

        @Override
        public ItemStack m_6709_(FriendlyByteBuf buf) {
            return buf.m_130267_();
        }

        @Override
        public ItemStack m_7020_(ItemStack value) {
            return value.m_41777_();
        }
    };

    /** COMPOUND_TAG */
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, CompoundTag value) {
            buf.m_130079_(value);
        }

        @Override
        public CompoundTag m_6709_(FriendlyByteBuf buf) {
            return buf.m_130260_();
        }

        @Override
        public CompoundTag m_7020_(CompoundTag value) {
            return value.m_6426_();
        }
    };
    /** OPTIONAL_UUID */
    public static final EntityDataSerializer<java.util.Optional<java.util.UUID>> f_135041_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, java.util.Optional<java.util.UUID> value) {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(buf::m_130077_);
        }

        @Override
        public java.util.Optional<java.util.UUID> m_6709_(FriendlyByteBuf buf) {
            return buf.readBoolean() ? java.util.Optional.of(buf.m_130259_()) : java.util.Optional.empty();
        }
    };
}
