// Stand-in for the base mod's EatDevilFruitEvent: fired when a player eats a devil fruit, before (cancelable) and after the fruit is given.
package xyz.pixelatedw.mineminenomi.api.events.onefruit;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class EatDevilFruitEvent extends PlayerEvent {
    private final ItemStack item;

    protected EatDevilFruitEvent(Player player, ItemStack item) {
        super(player);
        this.item = item;
    }

    /** The stack of the fruit being eaten. */
    public ItemStack getItem() {
        return this.item;
    }

    /** Before the fruit is given; canceling it stops the regular eat. */
    @Cancelable
    public static class Pre extends EatDevilFruitEvent {
        public Pre(Player player, ItemStack item) {
            super(player, item);
        }
    }

    /** After the fruit was eaten. */
    public static class Post extends EatDevilFruitEvent {
        public Post(Player player, ItemStack item) {
            super(player, item);
        }
    }
}
