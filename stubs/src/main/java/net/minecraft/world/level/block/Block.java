// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: properties, state definition and default state, placement/pick hooks; its tags are those bound to its registry holder.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    /** stateDefinition */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** updateFromNeighbourShapes(state, level, pos): neighbour connections are not simulated, so the state is kept */
    public static BlockState m_49931_(BlockState state, net.minecraft.world.level.LevelAccessor level, BlockPos pos) {
        return state;
    }

    /** Forge's getFlammability: how readily fire burns the block away (0: never). */
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.core.Direction direction) {
        return 0;
    }

    /** Forge's getFireSpreadSpeed: how readily fire catches on the block (0: never). */
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.core.Direction direction) {
        return 0;
    }

    /** createBlockStateDefinition: subclasses add their properties. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    /** defaultBlockState() */
    public final BlockState m_49966_() { return defaultState; }

    /** getStateDefinition() */
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** box(x1, y1, z1, x2, y2, z2) in 1/16 block units */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** isShapeFullBlock */
    public static boolean m_49916_(VoxelShape shape) {
        for (net.minecraft.world.phys.AABB b : shape.m_83299_()) {
            if (b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1) return true;
        }
        return false;
    }

    /** getStateForPlacement */
    @Nullable public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}

    /** fallOn(level, state, pos, entity, fallDistance): the entity landing on the block takes its fall damage */
    public void m_142072_(Level level, BlockState state, BlockPos pos, net.minecraft.world.entity.Entity entity, float fallDistance) {
        entity.m_142535_(fallDistance, 1.0F, entity.m_269291_().m_268989_());
    }

    /** getCloneItemStack */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    /** asItem() */
    public Item m_5456_() {
        Item item = Item.f_41373_.get(this);
        return item != null ? item : Items.f_41852_;
    }

    @Nullable public ResourceLocation registryId() { return ForgeRegistries.BLOCKS.getKey(this); }

    @Override public ResourceLocation m_60589_() {
        ResourceLocation id = registryId();
        return id == null ? null : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    /** getDescriptionId() */
    public String m_7705_() {
        ResourceLocation id = registryId();
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getName() */
    public net.minecraft.network.chat.MutableComponent m_49954_() {
        return net.minecraft.network.chat.Component.m_237115_(m_7705_());
    }

    public boolean isAirBlock() { return false; }

    /** popResource: drops the stack as an item entity at the middle of the block */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    /** dropResources: on the server, the block's drops (getDrops: its loot table, rolled at the block for the breaker and tool) pop out */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable net.minecraft.world.level.block.entity.BlockEntity blockEntity,
            @Nullable net.minecraft.world.entity.Entity entity, ItemStack tool) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel server)) return;
        net.minecraft.world.level.storage.loot.LootParams.Builder params = new net.minecraft.world.level.storage.loot.LootParams.Builder(server)
                .m_287286_(LootContextParams.f_81460_, net.minecraft.world.phys.Vec3.m_82512_(pos)).m_287286_(LootContextParams.f_81463_, tool)
                .m_287289_(LootContextParams.f_81455_, entity).m_287289_(LootContextParams.f_81462_, blockEntity);
        state.m_60734_().m_49635_(state, params).forEach(stack -> m_49840_(level, pos, stack));
    }

    /** dropResources(state, level, pos, blockEntity): as above, with no entity and no tool */
    public static void m_49892_(BlockState state, Level level, BlockPos pos, @Nullable net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        m_49881_(state, level, pos, blockEntity, null, ItemStack.f_41583_);
    }

    /** playerDestroy: counts the block mined, tires the player and drops its resources */
    public void m_6240_(Level level, net.minecraft.world.entity.player.Player player, BlockPos pos, BlockState state,
            @Nullable net.minecraft.world.level.block.entity.BlockEntity blockEntity, ItemStack tool) {
        player.m_36246_(net.minecraft.stats.Stats.f_12949_.m_12902_(this));
        player.m_36399_(0.005F);
        m_49881_(state, level, pos, blockEntity, player, tool);
    }

    public boolean isInTag(TagKey<Block> tag) { return ForgeRegistries.BLOCKS.getHolder(this).map(h -> h.m_203656_(tag)).orElse(false); }

    @Override public String toString() {
        ResourceLocation id = registryId();
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
    private static final java.util.List<BlockState> STATE_IDS = new java.util.ArrayList<>();

    /** getId(state): the number the state is known by, handed out in order of first asking */
    public static synchronized int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        int id = STATE_IDS.indexOf(state);
        if (id < 0) {
            STATE_IDS.add(state);
            id = STATE_IDS.size() - 1;
        }
        return id;
    }


    /** getMenuProvider: the menu the block opens, or null when it opens none. */
    @javax.annotation.Nullable
    public net.minecraft.world.MenuProvider m_7246_(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) {
        return null;
    }
}
