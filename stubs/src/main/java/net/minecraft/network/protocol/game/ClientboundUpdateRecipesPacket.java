// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket: the server's recipes, sent to a player as it joins
// and to all at the end of a reload; the client's recipe manager takes them in place of its own. (SRG ids here are guesses.)
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public class ClientboundUpdateRecipesPacket implements Packet<ClientGamePacketListener> {
    private final List<Recipe<?>> recipes;

    public ClientboundUpdateRecipesPacket(Collection<Recipe<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    /** write: each recipe's serializer, its id and what its serializer writes */
    @Override
    @SuppressWarnings("unchecked")
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_236828_(recipes, (out, recipe) -> {
            out.m_130085_(ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_()));
            out.m_130085_(recipe.m_6423_());
            ((RecipeSerializer<Recipe<?>>) recipe.m_7707_()).m_6178_(out, recipe);
        });
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7445_(this);
    }

    /** getRecipes */
    public List<Recipe<?>> m_133644_() {
        return recipes;
    }
}
