package com.garrezo.akumalib.api.workstations;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * A cancelable event for a player crafting a {@linkplain ProfessionRecipe
 * profession recipe} at a workstation.
 * <p>
 * Listeners may replace the result through {@link #setOutput(ItemStack)}.
 */
@Cancelable
public class ProfessionCraftEvent extends PlayerEvent {
    private final ProfessionRecipe recipe;
    private final WorkstationBlock workstation;
    private final List<ItemStack> ingredients;
    /**
     * The only mutable field; listeners may replace it, and whatever stands here after dispatch is
     * what the crafter receives.
     */
    private ItemStack result;

    public ProfessionCraftEvent(Player player, ProfessionRecipe recipe, WorkstationBlock workstation,
            List<ItemStack> ingredients, ItemStack result) {
        super(player);
        this.recipe = recipe;
        this.workstation = workstation;
        // The list is copied once here, so later changes to the caller's list never reach
        // listeners and getIngredients cannot be modified.
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    /** The recipe being crafted. */
    public ProfessionRecipe getRecipe() {
        return recipe;
    }

    /** The workstation the craft takes place in. */
    public WorkstationBlock getWorkstation() {
        return workstation;
    }

    /** An unmodifiable copy of the ingredient stacks of the craft. */
    public List<ItemStack> getIngredients() {
        return ingredients;
    }

    /** The crafted result, as it currently stands. */
    public ItemStack getOutput() {
        return result;
    }

    /** Replaces the result that will be handed to the crafter. */
    public void setOutput(ItemStack output) {
        // No check is made on the new value; whatever is passed becomes the output.
        this.result = output;
    }
}
