// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob: goal and target selectors run each server tick, a target,
// look/move controls and a navigation that does not pathfind.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    /** moveControl */
    protected MoveControl f_21342_;
    /** lookControl */
    protected LookControl f_21365_;
    /** navigation */
    protected PathNavigation f_21344_;
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    private boolean spawnCancelled;

    /** Forge: whether the spawn was cancelled by finalizeSpawn listeners */
    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }

    /** Forge: cancels (or restores) the spawn */
    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new PathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    /** getMoveControl */
    public MoveControl m_21566_() {
        return f_21342_;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return f_21365_;
    }

    /** getSensing */
    public Sensing m_21574_() {
        return sensing;
    }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity target) {
        // Forge's LivingChangeTargetEvent may change or cancel the new target.
        net.minecraftforge.event.entity.living.LivingChangeTargetEvent event = new net.minecraftforge.event.entity.living.LivingChangeTargetEvent(this, target);
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** isPersistenceRequired */
    public boolean m_21532_() {
        return persistenceRequired;
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distance) {
        return true;
    }

    /** shouldDespawnInPeaceful: plain mobs stay on peaceful (monsters would not) */
    protected boolean m_8028_() {
        return false;
    }

    /** tick: on the server the selectors and custom AI run after the living tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_() && m_6084_() && m_9236_() != null && !m_9236_().m_5776_()) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
            m_8024_();
        }
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    @Nullable
    private MobSpawnType spawnType;

    /** Forge: how this mob was spawned, or null if it was not spawned through finalizeSpawn */
    @Nullable
    public final MobSpawnType getSpawnType() {
        return this.spawnType;
    }

    /** Forge: records how this mob was spawned */
    public final void setSpawnType(@Nullable MobSpawnType spawnType) {
        this.spawnType = spawnType;
    }

    private final java.util.Map<net.minecraft.world.level.pathfinder.BlockPathTypes, Float> pathfindingMalus =
            new java.util.EnumMap<>(net.minecraft.world.level.pathfinder.BlockPathTypes.class);

    /** getPathfindingMalus: the mob's own malus for the cell type, else the type's default */
    public float m_21439_(net.minecraft.world.level.pathfinder.BlockPathTypes type) {
        return this.pathfindingMalus.getOrDefault(type, type.m_77124_());
    }

    /** setPathfindingMalus */
    public void m_21441_(net.minecraft.world.level.pathfinder.BlockPathTypes type, float malus) {
        this.pathfindingMalus.put(type, malus);
    }

    /** isLeashed: no leashes are simulated */
    public boolean m_21523_() {
        return false;
    }

    /** finalizeSpawn */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        return spawnData;
    }

    /** interact: hands over to mobInteract */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** addAdditionalSaveData: a living entity's, its armour (feet to head) and hand (main, off) items, and whether it must persist. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("ArmorItems", items(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD));
        tag.m_128365_("HandItems", items(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    /** readAdditionalSaveData: reads back what addAdditionalSaveData wrote. */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        read(tag.m_128437_("ArmorItems", 10), EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
        read(tag.m_128437_("HandItems", 10), EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
    }

    /** The items of the slots, an empty one as an empty tag. */
    private net.minecraft.nbt.ListTag items(EquipmentSlot... slots) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (EquipmentSlot slot : slots) {
            net.minecraft.world.item.ItemStack stack = m_6844_(slot);
            list.add(stack.m_41619_() ? new CompoundTag() : stack.m_41739_(new CompoundTag()));
        }
        return list;
    }

    private void read(net.minecraft.nbt.ListTag list, EquipmentSlot... slots) {
        for (int i = 0; i < slots.length && i < list.size(); i++) {
            CompoundTag item = list.m_128728_(i);
            m_8061_(slots[i], item.m_128456_() ? net.minecraft.world.item.ItemStack.f_41583_ : net.minecraft.world.item.ItemStack.m_41712_(item));
        }
    }
    /** canBeLeashed */
    public boolean m_6573_(net.minecraft.world.entity.player.Player player) {
        return true;
    }
}
