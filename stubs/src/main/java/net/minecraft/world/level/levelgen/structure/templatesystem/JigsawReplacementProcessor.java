// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.JigsawReplacementProcessor: there are no jigsaw blocks here, so blocks pass unchanged.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.BlockState;

public class JigsawReplacementProcessor extends StructureProcessor {
    public static final JigsawReplacementProcessor f_74122_ = new JigsawReplacementProcessor();

    private JigsawReplacementProcessor() {}

    @Override @Nullable public BlockState process(BlockState state) {
        return state;
    }
}
