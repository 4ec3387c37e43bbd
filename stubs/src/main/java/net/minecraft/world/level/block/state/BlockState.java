// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: a block plus its property values; getValue/setValue are real and states are shared per value set.
package net.minecraft.world.level.block.state;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock() */
    public Block m_60734_() { return block; }

    /** getRenderShape */
    public RenderShape m_60799_() { return block.m_7514_(this); }

    /** entityInside(level, pos, entity): blocks here do nothing to entities inside them */
    public void m_60682_(Level level, BlockPos pos, Entity entity) { }

    /** is(block) */
    public boolean m_60713_(Block other) { return block == other; }

    /** is(tag) */
    public boolean m_204336_(TagKey<Block> tag) { return block.isInTag(tag); }

    /** isAir() */
    public boolean m_60795_() { return block == Blocks.f_50016_ || block.isAirBlock(); }

    /** hasProperty */
    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) { return values.containsKey(property); }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.m_49965_().stateOf(next);
    }

    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }

    /** getFluidState */
    public FluidState m_60819_() { return block.m_5888_(this); }

    /** getShape(level, pos) */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return block.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getCollisionShape(level, pos) */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** isSuffocating(level, pos): as the block's properties say */
    public boolean m_60828_(BlockGetter level, BlockPos pos) {
        return block.properties().isSuffocating.m_61035_(this, level, pos);
    }

    /** isCollisionShapeFullBlock(level, pos) */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return Block.m_49916_(m_60812_(level, pos));
    }

    /** isFaceSturdy(level, pos, face): a full collision block is sturdy on every face. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // A block without a full collision box, such as a slab on its flat side, is never sturdy
        // here, while the game tests the given face of the block's support shape.
        return m_60804_(level, pos);
    }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.m_7898_(this, level, pos); }

    /** hasBlockEntity() */
    public boolean m_155947_() { return block instanceof EntityBlock; }

    /** canBeReplaced() */
    public boolean m_247087_() { return m_60795_() || block.properties().isReplaceable(); }

    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }

    /** blocksMotion(): anything solid enough to stop movement. */
    public boolean m_280555_() { return !m_60795_() && block.properties().hasCollision() && !block.properties().isReplaceable(); }

    /** getDestroySpeed(level, pos) */
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().getDestroyTime(); }

    /** getMenuProvider */
    @javax.annotation.Nullable
    public net.minecraft.world.MenuProvider m_60750_(net.minecraft.world.level.Level level, BlockPos pos) {
        return block.m_7246_(this, level, pos);
    }
}
