// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour: block settings and the overridable behaviour hooks (plain defaults).
package net.minecraft.world.level.block.state;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected final boolean f_60443_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
    }

    public Properties properties() { return f_60439_; }

    /** entityInside(state, level, pos, entity): an entity stands in the block; nothing by default */
    public void m_7892_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {}

    /** isRandomlyTicking: as the properties say */
    public boolean m_6724_(BlockState state) { return f_60439_.randomTicks; }

    /** randomTick(state, level, pos, random): nothing by default */
    public void m_213898_(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {}

    /** use(state, level, pos, player, hand, hit) */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** updateShape */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? state.m_60808_(level, pos) : Shapes.m_83040_();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {}

    /** onRemove */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {}

    /** getLootTable(): "ns:blocks/path" of the block's registry id. */
    public abstract ResourceLocation m_60589_();

    /** getDrops: rolls the block's loot table from the server's loot data (none loaded = no drops). */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ResourceLocation id = m_60589_();
        ServerLevel level = params.m_287258_();
        // Returning no drops for a null id or a level without a server is this stub's own rule;
        // the game skips the roll only for the empty loot table id and otherwise always asks the
        // server's loot data.
        if (id == null || level.m_7654_() == null) return List.of();
        LootTable table = level.m_7654_().m_278653_().m_278676_(id);
        return table.m_287195_(params.m_287286_(LootContextParams.f_81461_, state).m_287235_(LootContextParamSets.f_81421_));
    }

    /** StatePredicate: a yes/no answer about a block state at a place. */
    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    /** Block settings as set by the builder calls. */
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean replaceable;
        boolean requiresCorrectTool;
        boolean randomTicks;

        /** of() */
        public static Properties m_284310_() { return new Properties(); }

        /** copy(block) */
        public static Properties m_60926_(BlockBehaviour block) {
            // Only these seven settings carry over; the game's copy also takes map colour, sound,
            // light emission, lava ignition, forceSolidOn, push reaction and instrument, which
            // stay at their defaults here.
            Properties o = block.f_60439_, p = new Properties();
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.hasCollision = o.hasCollision;
            p.canOcclude = o.canOcclude;
            p.replaceable = o.replaceable;
            p.requiresCorrectTool = o.requiresCorrectTool;
            p.randomTicks = o.randomTicks;
            return p;
        }

        /** strength(destroy, resistance) */
        public Properties m_60913_(float destroy, float resistance) {
            this.destroyTime = destroy;
            this.explosionResistance = Math.max(0.0F, resistance);
            return this;
        }

        /** strength(value) */
        public Properties m_60978_(float value) { return m_60913_(value, value); }

        /** instabreak() */
        public Properties m_60966_() { return m_60978_(0.0F); }

        /** noCollission() */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** noOcclusion() */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** replaceable() */
        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        /** requiresCorrectToolForDrops() */
        public Properties m_60999_() {
            this.requiresCorrectTool = true;
            return this;
        }

        boolean noLootTable;

        /** noLootTable(): the block drops nothing */
        public Properties m_222994_() {
            // getDrops here never reads this flag, while in the game it sets the block's loot
            // table to the empty one so nothing is rolled.
            this.noLootTable = true;
            return this;
        }

        /** randomTicks() */
        public Properties m_60977_() {
            this.randomTicks = true;
            return this;
        }

        net.minecraft.world.level.material.MapColor mapColor = net.minecraft.world.level.material.MapColor.f_283808_;
        net.minecraft.world.level.block.SoundType soundType = net.minecraft.world.level.block.SoundType.f_56742_;
        java.util.function.ToIntFunction<BlockState> lightEmission = state -> 0;
        /**
         * Both predicates read hasCollision when called, so any block with collision counts as
         * suffocating and view-blocking whatever its shape; the game's default also needs a full
         * collision block that blocks motion.
         */
        StatePredicate isSuffocating = (state, level, pos) -> hasCollision;
        StatePredicate isViewBlocking = (state, level, pos) -> hasCollision;
        boolean forceSolidOn;
        boolean ignitedByLava;
        net.minecraft.world.level.block.state.properties.NoteBlockInstrument instrument = net.minecraft.world.level.block.state.properties.NoteBlockInstrument.HARP;
        net.minecraft.world.level.material.PushReaction pushReaction = net.minecraft.world.level.material.PushReaction.NORMAL;

        /** mapColor(color) */
        public Properties m_284180_(net.minecraft.world.level.material.MapColor color) {
            this.mapColor = color;
            return this;
        }

        /** sound(soundType) */
        public Properties m_60918_(net.minecraft.world.level.block.SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /** lightLevel(emission) */
        public Properties m_60953_(java.util.function.ToIntFunction<BlockState> emission) {
            this.lightEmission = emission;
            return this;
        }

        /** isSuffocating(predicate) */
        public Properties m_60960_(StatePredicate predicate) {
            this.isSuffocating = predicate;
            return this;
        }

        /** isViewBlocking(predicate) */
        public Properties m_60971_(StatePredicate predicate) {
            this.isViewBlocking = predicate;
            return this;
        }

        /** forceSolidOn() */
        public Properties m_280606_() {
            this.forceSolidOn = true;
            return this;
        }

        /** ignitedByLava() */
        public Properties m_278183_() {
            this.ignitedByLava = true;
            return this;
        }

        /** instrument(instrument) */
        public Properties m_280658_(net.minecraft.world.level.block.state.properties.NoteBlockInstrument instrument) {
            this.instrument = instrument;
            return this;
        }

        /** pushReaction(reaction) */
        public Properties m_278166_(net.minecraft.world.level.material.PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }

        public float getDestroyTime() { return destroyTime; }

        public float getExplosionResistance() { return explosionResistance; }

        public boolean hasCollision() { return hasCollision; }

        public boolean canOcclude() { return canOcclude; }

        public boolean isReplaceable() { return replaceable; }
    }
}
