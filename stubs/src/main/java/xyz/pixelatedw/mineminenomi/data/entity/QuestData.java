// Stand-in for the base mod's QuestData: the quests a player has in progress, one record per player in a weak identity map.
package xyz.pixelatedw.mineminenomi.data.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

public class QuestData {
    private static final Map<Player, QuestData> DATA = new MapMaker().weakKeys().makeMap();

    private final List<Quest> inProgress = new ArrayList<>();

    public static Optional<QuestData> get(Player player) {
        return player == null ? Optional.empty() : Optional.of(DATA.computeIfAbsent(player, p -> new QuestData()));
    }

    public void addInProgressQuest(Quest quest) {
        if (!hasInProgressQuest(quest.getCore())) {
            this.inProgress.add(quest);
        }
    }

    public boolean hasInProgressQuest(QuestId<?> id) {
        return getInProgressQuest(id) != null;
    }

    @Nullable
    public Quest getInProgressQuest(QuestId<?> id) {
        for (Quest quest : this.inProgress) {
            if (quest.getCore() == id) {
                return quest;
            }
        }
        return null;
    }

    public void removeInProgressQuest(QuestId<?> id) {
        this.inProgress.removeIf(quest -> quest.getCore() == id);
    }
}
