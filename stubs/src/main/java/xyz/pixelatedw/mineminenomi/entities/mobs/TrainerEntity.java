// Stand-in for the base mod's TrainerEntity: an NPC that offers quests to players; this base offers none.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

public abstract class TrainerEntity extends OPEntity {
    protected static final List<QuestId<?>> EMPTY = List.of();

    protected TrainerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        this(type, level, new ResourceLocation[0]);
    }

    protected TrainerEntity(EntityType<? extends PathfinderMob> type, Level level, ResourceLocation[] skins) {
        super(type, level);
        this.setTextures(skins);
    }

    /** The quests this trainer offers the player. */
    public List<QuestId<?>> getAvailableQuests(Player player) {
        return EMPTY;
    }
}
