package com.garrezo.akumalib.api.entities.creatures;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Fired when a player captures a {@link CatchableCreature}.
 * Cancelling it keeps the creature from being captured, and the loot the player receives can be edited.
 */
@Cancelable
public class CreatureCaptureEvent extends PlayerEvent
{
    private final CatchableCreature creature;
    private final ItemStack tool;
    private final List<ItemStack> loot;

    public CreatureCaptureEvent(Player player, CatchableCreature creature, ItemStack tool, List<ItemStack> loot)
    {
        super(player);
        this.creature = creature;
        this.tool = tool;
        // The list is the caller's own mutable list, and capture hands out exactly what it holds
        // once the event is done.
        this.loot = loot;
    }

    /** The creature being captured. It is removed once the event is over, if it is not cancelled. */
    public CatchableCreature getCreature()
    {
        // Still alive while the event is fired, so listeners can read its state.
        return this.creature;
    }

    /** The stack used to capture the creature. */
    public ItemStack getTool()
    {
        return this.tool;
    }

    /** The stacks the player will receive, as rolled from the capture loot table. Edit it to change them. */
    public List<ItemStack> getLoot()
    {
        return this.loot;
    }
}
