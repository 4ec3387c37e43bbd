// Stand-in for Forge 1.20.1's net.minecraftforge.client.event.RegisterColorHandlersEvent: mods register tint handlers (mod bus); the host reads them back.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Item extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> colors = new HashMap<>();

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) colors.put(item.m_5456_(), color);
        }

        /** Stand-in only: the handler registered for an item, or null. */
        @Nullable
        public ItemColor getColor(net.minecraft.world.item.Item item) {
            return colors.get(item);
        }
    }
}
