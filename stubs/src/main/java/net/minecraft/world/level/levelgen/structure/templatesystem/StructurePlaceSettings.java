// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: keeps the processors to apply.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

public class StructurePlaceSettings {
    private final List<StructureProcessor> processors = new ArrayList<>();

    /** addProcessor */
    public StructurePlaceSettings m_74383_(StructureProcessor processor) {
        processors.add(processor);
        return this;
    }

    /** getProcessors */
    public List<StructureProcessor> m_74411_() { return processors; }
}
