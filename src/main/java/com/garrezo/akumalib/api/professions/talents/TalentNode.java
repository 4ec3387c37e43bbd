package com.garrezo.akumalib.api.professions.talents;

import com.google.gson.JsonObject;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/**
 * A point of a tree of talents.
 *
 * @param id      identifier, unique within the web
 * @param kind    the kind of node
 * @param bonus   which bonus it brings; defaults to the id
 * @param value   the increment it brings
 * @param x       position in the canvas of the screen
 * @param y       ditto
 * @param icon    texture of the node, or null
 * @param ability the ability tied to the node, or null
 */
public record TalentNode(String id, Kind kind, String bonus, double value, int x, int y,
                         @Nullable ResourceLocation icon, @Nullable ResourceLocation ability)
{
    public enum Kind { SMALL, MAJOR, ABILITY }

    public static TalentNode fromJson(String id, JsonObject json)
    {
        // Kind defaults to "small" and is upper-cased; any other unknown name makes valueOf throw,
        // which rejects the whole web.
        Kind kind = Kind.valueOf(GsonHelper.m_13851_(json, "kind", "small").toUpperCase(Locale.ROOT));
        // Without a bonus key, the node's own id is the bonus name, so total can be queried by
        // node id.
        String bonus = GsonHelper.m_13851_(json, "bonus", id);
        double value = GsonHelper.m_144742_(json, "value", 1);
        return new TalentNode(
                id, kind,
                bonus,
                value,
                GsonHelper.m_13927_(json, "x"), GsonHelper.m_13927_(json, "y"),
                json.has("icon") ? new ResourceLocation(GsonHelper.m_13906_(json, "icon")) : null,
                json.has("ability") ? new ResourceLocation(GsonHelper.m_13906_(json, "ability")) : null
        );
    }

    public void encode(FriendlyByteBuf buf)
    {
        buf.m_130070_(this.id);
        // The order of fields here must match decode exactly; any change to one must be made to
        // both.
        buf.m_130068_(this.kind);
        buf.m_130070_(this.bonus);
        buf.writeDouble(this.value);
        buf.m_130130_(this.x);
        buf.m_130130_(this.y);
        // Optional fields are written with a presence flag, so null icon or ability survive the
        // round trip.
        buf.m_236821_(this.icon, FriendlyByteBuf::m_130085_);
        buf.m_236821_(this.ability, FriendlyByteBuf::m_130085_);
    }

    public static TalentNode decode(FriendlyByteBuf buf)
    {
        // Read in the same order encode wrote them.
        String id = buf.m_130277_();
        Kind kind = buf.m_130066_(Kind.class);
        String bonus = buf.m_130277_();
        double value = buf.readDouble();
        int x = buf.m_130242_();
        int y = buf.m_130242_();
        ResourceLocation icon = buf.m_236868_(FriendlyByteBuf::m_130281_);
        ResourceLocation ability = buf.m_236868_(FriendlyByteBuf::m_130281_);
        return new TalentNode(id, kind, bonus, value, x, y, icon, ability);
    }
}
