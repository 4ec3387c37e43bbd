// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: templates by id, each read once from the data packs' structures/<path>.nbt (gzipped NBT).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.Block;

/**
 * Reads templates from data packs only, unlike the game, which first tries the world's generated
 * structures folder.
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();
    private final ResourceManager resources;
    private final HolderGetter<Block> blocks;

    public StructureTemplateManager(ResourceManager resources, HolderGetter<Block> blocks) {
        this.resources = resources;
        this.blocks = blocks;
    }

    /** get(id): empty when no pack holds the template */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return templates.computeIfAbsent(id, this::m_230428_);
    }

    /** loadFromResource(id) (SRG id a guess): data/<namespace>/structures/<path>.nbt */
    private Optional<StructureTemplate> m_230428_(ResourceLocation id) {
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt");
        return resources.m_213713_(file).map(resource -> {
            try (InputStream in = resource.m_215507_()) {
                StructureTemplate template = new StructureTemplate();
                template.m_248985_(blocks, NbtIo.m_128939_(in));
                return template;
            } catch (IOException e) {
                // The game logs a failed read and gives empty; this stub throws.
                throw new UncheckedIOException("Couldn't load structure " + id, e);
            }
        });
    }
}
