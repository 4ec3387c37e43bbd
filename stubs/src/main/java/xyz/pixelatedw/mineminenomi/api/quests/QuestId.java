// Stand-in for the base mod's QuestId: the registered identity of a quest, which makes fresh quest instances.
package xyz.pixelatedw.mineminenomi.api.quests;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class QuestId<Q extends Quest> {
    private final Function<QuestId<Q>, Q> factory;
    @Nullable
    private ResourceLocation registryKey;

    public QuestId(Function<QuestId<Q>, Q> factory) {
        this.factory = factory;
    }

    /** Names the quest once it is registered. */
    public QuestId<Q> setRegistryKey(ResourceLocation key) {
        this.registryKey = key;
        return this;
    }

    /** The registry id, or null while the quest is unregistered. */
    @Nullable
    public ResourceLocation getRegistryKey() {
        return this.registryKey;
    }

    public Q createQuest() {
        return this.factory.apply(this);
    }

    @Override
    public String toString() {
        return "QuestId[" + this.registryKey + "]";
    }
}
