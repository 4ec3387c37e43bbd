/*
 * A quest whose start and complete hooks call Arts.pay and Arts.teach with an art drawn from a
 * supplier each time a hook runs.
 */
package com.garrezo.akumalib.api.arts;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.QuestData;

/**
 * A quest tied to an {@link Art}.
 *
 * <p>When started, the player pays for the art through {@link Arts}; if the
 * payment fails, the quest is removed from the player's in-progress quests.
 * Completing it teaches the {@linkplain #art() art}.
 */
@SuppressWarnings("UnstableApiUsage")
public class ArtTrialQuest extends Quest {

    private final Supplier<Art> art;

    public ArtTrialQuest(QuestId<? extends Quest> coreId, Supplier<Art> art) {
        // The raw cast lets any QuestId subtype reach the superclass constructor.
        super((QuestId) coreId);
        this.art = art;

        this.addStartEvent(player ->{
           // Both hooks ignore players that aren't server players. When pay returns false, the
           // quest is dropped only if the player's quest data is present.
           if(player instanceof ServerPlayer serverPlayer){
               if(!(Arts.pay(serverPlayer, this.art.get()))){
                  QuestData.get(serverPlayer).ifPresent(data -> data.removeInProgressQuest(this.getCore()));
               }
           }
        });
        this.addCompleteEvent(player -> {
            if (player instanceof ServerPlayer serverPlayer){
                Arts.teach(serverPlayer, this.art.get());
            }
        });
    }

    /** The art this trial teaches on completion. */
    public Art art() {
        // The supplier is read on every call, so the result follows whatever it returns at that
        // moment.
        return art.get();
    }
}
