// Stand-in for Minecraft 1.20.1's net.minecraft.server.ReloadableServerResources: the data a data-pack reload produces,
// with the tag manager that reloads first, the loot tables, the recipes and the advancements; once the reload is done the tags are bound and Forge posts TagsUpdatedEvent.
package net.minecraft.server;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.tags.TagManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;

public class ReloadableServerResources {
    private final LootDataManager lootData;
    private final RecipeManager recipes;
    private final ServerAdvancementManager advancements;
    private final TagManager tagManager = new TagManager(RegistryAccess.f_243945_);

    public ReloadableServerResources(LootDataManager lootData, RecipeManager recipes, ServerAdvancementManager advancements) {
        this.lootData = lootData;
        this.recipes = recipes;
        this.advancements = advancements;
    }

    /** getLootData */
    public LootDataManager m_278801_() {
        return lootData;
    }

    /** getRecipeManager */
    public RecipeManager m_206887_() {
        return recipes;
    }

    /** listeners (SRG id a guess): the game's own reload listeners, run before those mods add */
    public List<PreparableReloadListener> m_206890_() {
        return List.of(tagManager, lootData, recipes, advancements);
    }

    /** updateRegistryTags (SRG id a guess): binds the loaded tags to the registries' entries; Forge posts TagsUpdatedEvent */
    public void m_206868_(RegistryAccess registryAccess) {
        tagManager.bindTags();
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess, TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
    }
}
