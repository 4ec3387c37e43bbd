/*
 * Lets an NPC trainer offer exactly one quest, the trial of its art. getAvailableQuests delegates
 * to the static trials method, which returns either that single trial or the inherited EMPTY list.
 */
package com.garrezo.akumalib.api.entities;

import com.garrezo.akumalib.api.arts.Art;
import com.garrezo.akumalib.api.arts.Arts;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.QuestData;
import xyz.pixelatedw.mineminenomi.entities.mobs.TrainerEntity;

/**
 * An NPC that teaches an {@link Art}.
 */
public abstract class ArtTeacherEntity extends TrainerEntity {

    protected ArtTeacherEntity(EntityType<? extends ArtTeacherEntity> type, Level level) {
        super(type, level);
    }

    protected ArtTeacherEntity(EntityType<? extends ArtTeacherEntity> type, Level level, ResourceLocation[] textures) {
        super(type, level, textures);
    }

    /** What this NPC teaches. */
    public abstract Art art();

    /**
     * Offers the trial of this NPC's art.
     */
    @Override
    public List<QuestId<?>> getAvailableQuests(Player player) {
        return trials(player, this.art());
    }

    /**
     * The art's trial while the player has it in progress or may start it; otherwise nothing.
     */
    public static List<QuestId<?>> trials(Player player, Art art) {
        QuestId<?> trial = art.trial();
        // An art without a trial makes this NPC offer nothing.
        if (trial == null) {
            return EMPTY;
        }

        // A player with no quest data counts as not having the trial underway.
        boolean underway = QuestData.get(player).map(qd -> qd.hasInProgressQuest(trial)).orElse(false);
        // The in-progress check comes first, so a player midway through the trial keeps seeing it
        // even if canStart would now refuse. canStart is only asked for a ServerPlayer, so on the
        // client only a trial already underway is shown.
        return underway || (player instanceof ServerPlayer sp && Arts.canStart(sp, art)) ? List.of(trial) : EMPTY;
    }
}
