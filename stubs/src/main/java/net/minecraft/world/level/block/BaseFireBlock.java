// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BaseFireBlock: base of fire blocks (no spreading or damage here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BaseFireBlock extends Block {
    protected final float f_49237_;

    public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
        super(properties);
        this.f_49237_ = fireDamage;
    }
}
