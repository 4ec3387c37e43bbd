// Stand-in for the base mod's LogiaBlockBypassingAbility: a passive that lets a logia user pass through the blocks it accepts.
package xyz.pixelatedw.mineminenomi.abilities;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public abstract class LogiaBlockBypassingAbility extends PassiveAbility {
    private final Predicate<BlockState> passable;

    public LogiaBlockBypassingAbility(AbilityCore<? extends IAbility> core, Predicate<BlockState> passable) {
        super(core);
        this.passable = passable;
    }

    public boolean canGoThrough(BlockState state) {
        return this.passable.test(state);
    }

    /** Ends block travel: flight off, abilities synced, the inside-block mark cleared. */
    private void stopBlockTravel(Player player, Abilities abilities) {
        abilities.f_35935_ = false;
        player.m_6885_();
        DevilFruitCapability.get(player).ifPresent(fruit -> fruit.setInsideLogiaBlock(false));
    }

    /** Whether one of the entity's logia abilities lets it pass through the block. */
    public static boolean isAllowedToGoThrough(net.minecraft.world.entity.LivingEntity entity, BlockState state) {
        return xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability.get(entity)
                .map(data -> data.getEquippedAndPassiveAbilities().stream()
                        .anyMatch(ability -> ability instanceof LogiaBlockBypassingAbility logia && logia.canGoThrough(state)))
                .orElse(false);
    }
}
