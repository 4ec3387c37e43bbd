// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: inventory-backed hands and armour, abilities, game
// profile, game mode flags, stats and messages (kept in receivedMessages, action-bar ones too), its open menu and its clicks on entities.
package net.minecraft.world.entity.player;

import net.minecraft.world.food.FoodData;
import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Forge: the key of the persistent-data compound that survives death */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    /** inventoryMenu: the player's own inventory menu */
    public final net.minecraft.world.inventory.InventoryMenu f_36095_ = new net.minecraft.world.inventory.InventoryMenu(inventory, true, this);
    /** containerMenu: the open menu, the inventory menu when none is open */
    public AbstractContainerMenu f_36096_ = f_36095_;
    private boolean creative;
    private boolean spectator;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private final FoodData foodData = new FoodData();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    /** getGameProfile */    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** causeFoodExhaustion: creative and spectator players are not tired */
    public void m_36399_(float exhaustion) {
        if (!creative && !spectator) foodData.m_38703_(exhaustion);
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** getAddEntityPacket: a player's own add packet */
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
        return new net.minecraft.network.protocol.game.ClientboundAddPlayerPacket(this);
    }

    private final java.util.EnumSet<PlayerModelPart> shownParts = java.util.EnumSet.noneOf(PlayerModelPart.class);

    /** isModelPartShown */
    public boolean m_36170_(PlayerModelPart part) {
        return shownParts.contains(part);
    }

    /** Stand-in only: shows or hides a skin layer (the real one follows the client's skin options). */
    public void setModelPartShown(PlayerModelPart part, boolean shown) {
        if (shown) shownParts.add(part);
        else shownParts.remove(part);
    }


    /** getScoreboardName: the profile name for a player */
    @Override
    public String m_6302_() {
        return gameProfile.getName();
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    /** onUpdateAbilities: sends the abilities to the client; nothing to send here. */
    public void m_6885_() {
    }

    public Abilities m_150110_() {
        return abilities;
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    /** tick: the living tick, whose tick event comes first (the base mod runs its techniques from it), then a spectator has no physics
     *  and the server closes an open menu that is no longer valid */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19794_ = m_5833_();
        if (!m_9236_().m_5776_() && !f_36096_.m_6875_(this)) m_6915_();
    }

    /** hurt: as a living entity (the game's difficulty scaling is left out) */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        return super.m_6469_(source, amount);
    }

    /** getMyRidingOffset */
    public double m_6049_() {
        return -0.35D;
    }

    /** jumpFromGround: a jump tires by 0.2 while sprinting, else by 0.05 (no physics here, so the body does not rise) */
    protected void m_6135_() {
        m_36399_(m_20142_() ? 0.2F : 0.05F);
    }

    /** checkMovementStatistics(dx, dy, dz): sprinting on the ground tires by 0.001 a centimetre (the stats are left out) */
    public void m_36378_(double dx, double dy, double dz) {
        int cm = Math.round((float) Math.sqrt(dx * dx + dz * dz) * 100.0F);
        if (!m_20159_() && m_20096_() && cm > 0 && m_20142_()) {
            m_36399_(0.1F * cm * 0.01F);
        }
    }

    /** updatePlayerPose (SRG id a guess): swimming, crouching (sneaking while not flying) or standing; there are no blocks to fit here */
    protected void m_7594_() {
        if (m_6069_()) m_20124_(Pose.SWIMMING);
        else if (m_6144_() && !abilities.f_35935_) m_20124_(Pose.CROUCHING);
        else m_20124_(Pose.STANDING);
    }

    /** Host side: sets the game mode flags (creative also gives the creative abilities). */
    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
        abilities.f_35937_ = creative;
        abilities.f_35936_ = creative || spectator;
        abilities.f_35934_ = creative || spectator;
        if (!abilities.f_35936_) abilities.f_35935_ = false;
    }

    /** getLuck */
    public float m_36336_() {
        return (float) m_21133_(Attributes.f_22286_);
    }

    /** awardStat(stat): adds one */
    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** The count of a stat awarded so far. */
    public int getStat(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }

    /** canHarmPlayer: unless both are on one team that allows no friendly fire */
    public boolean m_7099_(Player other) {
        net.minecraft.world.scores.Team team = m_5647_();
        return team == null || team != other.m_5647_() || team.m_6260_();
    }

    /** displayClientMessage(message, actionBar): kept in receivedMessages */
    public void m_5661_(Component message, boolean actionBar) {
        receivedMessages.add(message);
    }

    @Override
    public HumanoidArm m_5737_() {
        return mainArm;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> EntityDimensions.m_20395_(0.6F, 0.6F);
            case SLEEPING, DYING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    public float m_20236_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> 1.27F;
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
        };
    }

    /** players stay in the world when they die */
    @Override
    protected void m_6153_() {
    }

    @Override
    public boolean m_6063_() {
        return !abilities.f_35935_;
    }

    /** drop(stack, includeThrowerName): throws the stack out as an item entity, marked with the player as its thrower when asked. */
    @javax.annotation.Nullable
    public net.minecraft.world.entity.item.ItemEntity m_36176_(net.minecraft.world.item.ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        if (includeThrowerName) item.m_32052_(m_20148_());
        m_9236_().m_7967_(item);
        return item;
    }

    /** attack(target): Forge's AttackEntityEvent may cancel the strike; else the target is hurt by the player's attack damage
     *  (at full strength: no cooldown, critical hits, sweeps or enchantments here) */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))) return;
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }

    /** closeContainer: the inventory menu is the open one again */
    public void m_6915_() {
        this.f_36096_ = f_36095_;
    }

    /** interactOn(entity, hand): Forge's EntityInteract comes first (a cancelled one answers with its cancellation result), then the entity's
     *  interact (spectators' clicks and the held item's own use on a living entity are left out) */
    public net.minecraft.world.InteractionResult m_36157_(net.minecraft.world.entity.Entity entity, net.minecraft.world.InteractionHand hand) {
        net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return entity.m_6096_(this, hand);
    }

    private int menuIds;

    /** openMenu: the provider's menu becomes the open container menu; no screen is shown. */
    public java.util.OptionalInt m_5893_(@javax.annotation.Nullable net.minecraft.world.MenuProvider provider) {
        if (provider == null) {
            return java.util.OptionalInt.empty();
        }
        int id = ++this.menuIds;
        AbstractContainerMenu menu = provider.m_7208_(id, this.m_150109_(), this);
        if (menu == null) {
            return java.util.OptionalInt.empty();
        }
        this.f_36096_ = menu;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Open(this, menu));
        return java.util.OptionalInt.of(id);
    }
}
