// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment and hurting
// (with Forge's attack/hurt/damage/death events); no armour maths, no movement physics.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    /** deathTime */
    public int f_20919_;
    /** hurtTime */
    public int f_20916_;
    /** hurtDuration */
    public int f_20917_ = 10;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private float lastHurt;
    /** swinging */
    public boolean f_20911_;
    private int swingTime;
    private float attackAnim;
    private float oAttackAnim;
    @Nullable private InteractionHand usedItemHand;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    /** defineSynchedData: living entities keep their state in fields here */
    @Override
    protected void m_8097_() {
    }

    // ---- tick ----

    /** tick: Forge's LivingTickEvent first (canceled skips the tick), then suffocation in walls, the last hit's expiry, effects, swing, use,
     *  hurt and death timers */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        // As the game's baseTick: a body alive with its eyes in a wall suffocates (on the server); a hit is forgotten once its mob
        // is dead or 100 ticks have passed.
        if (m_6084_() && !m_9236_().f_46443_ && m_5830_()) m_6469_(m_269291_().m_269318_(), 1.0F);
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) m_6703_(null);
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
        m_21217_();
        oAttackAnim = attackAnim;
        if (f_20911_) {
            if (++swingTime >= 6) {
                swingTime = 0;
                f_20911_ = false;
            }
        } else {
            swingTime = 0;
        }
        attackAnim = swingTime / 6.0F;
        if (usedItemHand != null && useItemRemaining > 0 && --useItemRemaining == 0 && !m_9236_().f_46443_) m_8095_();
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) m_6153_();
    }

    /** tickDeath: removed 20 ticks after dying */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    /** tickEffects */
    protected void m_21217_() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            if (!instance.m_19552_(this, () -> {})) {
                activeEffects.remove(instance.m_19544_());
                instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
                m_7285_(instance);
            }
        }
    }

    // ---- health ----

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to [0, max health] */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        // Forge posts LivingHealEvent first: listeners may change the amount or cancel the heal.
        net.minecraftforge.event.entity.living.LivingHealEvent event = new net.minecraftforge.event.entity.living.LivingHealEvent(this, amount);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0.0F && m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** hurt: Forge attack event, invulnerability and hurt-time checks, Forge hurt/damage events, then the health loss and death */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            f_20916_ = 10;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        Entity direct = source.m_7640_();
        if (direct != null) m_147240_(0.4F, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        dealt = hurt.getAmount();
        if (dealt > 0.0F) {
            LivingDamageEvent damage = new LivingDamageEvent(this, source, dealt);
            if (MinecraftForge.EVENT_BUS.post(damage)) return false;
            dealt = damage.getAmount();
            if (dealt > 0.0F) m_21153_(m_21223_() - dealt);
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** knockback(strength, x, z): Forge's LivingKnockBackEvent may change or cancel it; pushes the motion away from (x, z). */
    public void m_147240_(double strength, double x, double z) {
        net.minecraftforge.event.entity.living.LivingKnockBackEvent event = new net.minecraftforge.event.entity.living.LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength() * (1.0D - m_21133_(Attributes.f_22278_));
        if (strength <= 0.0D) return;
        net.minecraft.world.phys.Vec3 motion = m_20184_();
        net.minecraft.world.phys.Vec3 push = new net.minecraft.world.phys.Vec3(event.getRatioX(), 0.0D, event.getRatioZ()).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_, motion.f_82481_ / 2.0D - push.f_82481_);
    }

    /** causeFallDamage: Forge's LivingFallEvent may change or cancel the fall; hurts by the blocks fallen past three. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        net.minecraftforge.event.entity.living.LivingFallEvent event = new net.minecraftforge.event.entity.living.LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** die: Forge's death event may cancel it (the entity then keeps whatever health the listeners gave it) */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
    }

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    // ---- attributes ----

    /** getAttributes */
    public AttributeMap m_21204_() {
        return attributes;
    }

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    // ---- effects ----

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect(instance, source) */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            m_147190_(instance, source);
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.m_19558_(instance)) {
            old.m_19544_().m_6386_(this, attributes, oldAmplifier);
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            m_141973_(old, true, source);
            return true;
        }
        return false;
    }

    /** forceAddEffect (SRG id a guess): puts the effect in place of any of its kind, as the client does with what the server sends */
    public void m_147215_(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.put(instance.m_19544_(), instance);
        if (old == null) m_147190_(instance, source); else m_141973_(instance, true, source);
    }

    /** removeEffectNoUpdate (SRG id a guess): takes the effect out, nothing else */
    @Nullable
    public MobEffectInstance m_6234_(MobEffect effect) {
        return activeEffects.remove(effect);
    }

    /** onEffectAdded (SRG id a guess): the attribute modifiers are applied where the effect is put (a server player tells its client) */
    protected void m_147190_(MobEffectInstance instance, @Nullable Entity source) {
    }

    /** onEffectUpdated (SRG id a guess): as onEffectAdded */
    protected void m_141973_(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
    }

    /** onEffectRemoved (SRG id a guess): as onEffectAdded */
    protected void m_7285_(MobEffectInstance instance) {
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        m_7285_(removed);
        return true;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect effect : List.copyOf(activeEffects.keySet())) any |= m_21195_(effect);
        return any;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** getActiveEffectsMap */
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return activeEffects;
    }

    // ---- equipment ----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    /** isBaby: a living entity is grown unless a kind says otherwise */
    public boolean m_6162_() {
        return false;
    }

    /** getEquipmentSlotForItem: the slot the item asks for, else the main hand */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        EquipmentSlot slot = stack.m_41720_().getEquipmentSlot(stack);
        return slot != null ? slot : EquipmentSlot.MAINHAND;
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** swing(hand, updateSelf) */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        if (!f_20911_ || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            f_20911_ = true;
        }
    }

    /** getAttackAnim(partialTick) */
    public float m_21324_(float partial) {
        float d = attackAnim - oAttackAnim;
        if (d < 0.0F) d += 1.0F;
        return oAttackAnim + d * partial;
    }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && usedItemHand == null) {
            this.useItem = stack;
            this.usedItemHand = hand;
            this.useItemRemaining = stack.m_41779_();
        }
    }

    /** completeUsingItem (SRG id a guess): the item's use finishes (finishUsingItem) and what it leaves is held in its hand */
    protected void m_8095_() {
        InteractionHand hand = usedItemHand;
        ItemStack left = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
        m_5810_();
        if (left != m_21120_(hand)) m_21008_(hand, left);
    }

    /** getUsedItemHand: the hand in use, the main hand when none is */
    public InteractionHand m_7655_() {
        return usedItemHand == null ? InteractionHand.MAIN_HAND : usedItemHand;
    }

    /** getUseItemRemainingTicks: the ticks left of the use (each tick counts one down; at 0 the use finishes) */
    public int m_21212_() {
        return usedItemHand == null ? 0 : useItemRemaining;
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return usedItemHand != null;
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** stopUsingItem */
    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.usedItemHand = null;
    }

    // ---- looks ----

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    /** setYBodyRot */
    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
    }

    /** onClimbable: the block at the feet is climbable */
    public boolean m_6147_() {
        return !m_5833_() && m_9236_().m_8055_(m_20183_()).m_204336_(net.minecraft.tags.BlockTags.f_13082_);
    }

    /** hasLineOfSight: same level and within 128 blocks (blocks are not traced) */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_() && other.m_20238_(m_146892_()) <= 128.0D * 128.0D;
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_() && !m_6147_();
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    // ---- save ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        this.f_20916_ = tag.m_128451_("HurtTime");
    }
    private final net.minecraft.world.entity.ai.Brain<?> brain = new net.minecraft.world.entity.ai.Brain<>();

    /** getBrain */
    public net.minecraft.world.entity.ai.Brain<?> m_6274_() {
        return brain;
    }

    /** doPush: pushing is physics, so nothing moves here */
    protected void m_7324_(Entity entity) {
    }

    /** dropAllDeathLoot: no loot tables roll here */
    protected void m_6668_(net.minecraft.world.damagesource.DamageSource source) {
    }

    /** xxa: the sideways move input. */
    public float f_20900_;
    /** zza: the forward move input. */
    public float f_20902_;

    /** isBlocking: raising a shield (an item used with the block animation). */
    public boolean m_21254_() { return m_6117_() && useItem.m_41780_() == net.minecraft.world.item.UseAnim.BLOCK; }
}
