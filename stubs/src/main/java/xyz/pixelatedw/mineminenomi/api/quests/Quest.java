// Stand-in for the base mod's Quest: a quest instance with start and complete hooks; it counts as complete once marked so.
package xyz.pixelatedw.mineminenomi.api.quests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.data.entity.QuestData;

public class Quest {
    private final QuestId<Quest> core;
    private final List<Consumer<Player>> startEvents = new ArrayList<>();
    private final List<Consumer<Player>> completeEvents = new ArrayList<>();
    private boolean complete;

    public Quest(QuestId<Quest> core) {
        this.core = core;
    }

    public QuestId<Quest> getCore() {
        return this.core;
    }

    public void addStartEvent(Consumer<Player> event) {
        this.startEvents.add(event);
    }

    public void addCompleteEvent(Consumer<Player> event) {
        this.completeEvents.add(event);
    }

    /** Puts the quest in the player's quest data, then runs the start hooks. */
    public void onQuestStart(Player player) {
        QuestData.get(player).ifPresent(data -> data.addInProgressQuest(this));
        this.startEvents.forEach(event -> event.accept(player));
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return this.complete;
    }

    /** Finishes a complete quest: runs the complete hooks and moves it out of the player's in-progress quests. */
    public boolean tryComplete(Player player) {
        if (!this.complete) {
            return false;
        }
        this.completeEvents.forEach(event -> event.accept(player));
        QuestData.get(player).ifPresent(data -> data.removeInProgressQuest(this.core));
        return true;
    }
}
