package com.garrezo.akumalib.api.titles;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * What the client knows of a title: enough to display it, without the server-side condition that
 * decides who holds it.
 *
 * @param category the title's category
 * @param order position within the category
 * @param hidden whether the title is hidden
 */
public record TitleInfo(ResourceLocation id, Component name, @Nullable Component description,
        ResourceLocation category, ItemStack icon, @Nullable ResourceLocation iconTexture, int order,
        boolean hidden) {

    public void encode(FriendlyByteBuf buf) {
        // decode must read the fields in this exact order; nullable fields carry a presence flag.
        buf.m_130085_(id);
        buf.m_130083_(name);
        buf.m_236821_(description, (b, d) -> b.m_130083_(d));
        buf.m_130085_(category);
        buf.m_130055_(icon);
        buf.m_236821_(iconTexture, (b, t) -> b.m_130085_(t));
        buf.m_130130_(order);
        buf.writeBoolean(hidden);
    }

    public static TitleInfo decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, which matches the order in which encode writes.
        return new TitleInfo(buf.m_130281_(), buf.m_130238_(), buf.m_236868_(FriendlyByteBuf::m_130238_),
                buf.m_130281_(), buf.m_130267_(), buf.m_236868_(FriendlyByteBuf::m_130281_),
                buf.m_130242_(), buf.readBoolean());
    }
}
