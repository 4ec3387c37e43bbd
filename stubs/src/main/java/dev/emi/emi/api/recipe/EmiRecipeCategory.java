// Stand-in for EMI's dev.emi.emi.api.recipe.EmiRecipeCategory: a recipe category's id, icon and name.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * EMI's EmiRecipeCategory is itself EmiRenderable; this stub class is not.
 */
public class EmiRecipeCategory {
    public final ResourceLocation id;
    public final EmiRenderable icon;

    public EmiRecipeCategory(ResourceLocation id, EmiRenderable icon) {
        this.id = id;
        this.icon = icon;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getName() {
        return Component.m_237115_("emi.category." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'));
    }
}
