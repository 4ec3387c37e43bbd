// Stand-in for the base mod's AkumaNoMiItem: a devil fruit item with its type, tier and the abilities it gives; a thrown fruit goes back to its thrower while fruits respawn.
// Used, it is eaten: a player without a fruit gets it (claimed in the one-fruit world data) and unlocks its abilities, and his
// client is sent both; one who already has one dies of the curse.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

public class AkumaNoMiItem extends Item {
    private final FruitType type;
    private final int tier;
    private final List<RegistryObject<? extends AbilityCore<?>>> abilities;
    private List<AbilityCore<?>> cores;

    public AkumaNoMiItem(Item.Properties properties, FruitType type, int tier, List<RegistryObject<? extends AbilityCore<?>>> abilities) {
        super(properties);
        this.type = type;
        this.tier = tier;
        this.abilities = List.copyOf(abilities);
    }

    public FruitType getType() {
        return this.type;
    }

    public int getTier() {
        return this.tier;
    }

    /** The registry objects of the abilities, as given. */
    public List<RegistryObject<? extends AbilityCore<?>>> getRawRegistryAbilities() {
        return this.abilities;
    }

    /** The item's own list of ability cores, resolved from the registry objects on the first call. */
    public List<AbilityCore<?>> getAbilities() {
        if (this.cores == null) {
            this.cores = new ArrayList<>();
            for (RegistryObject<? extends AbilityCore<?>> ability : this.abilities) {
                this.cores.add(ability.get());
            }
        }
        return this.cores;
    }

    /** use: starts eating the fruit; it is eaten once the use finishes. */
    @Override
    public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_7203_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        player.m_6672_(hand);
        return net.minecraft.world.InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** getUseDuration: as long as food takes */
    @Override
    public int m_8105_(net.minecraft.world.item.ItemStack stack) {
        return 32;
    }

    /** getUseAnimation */
    @Override
    public net.minecraft.world.item.UseAnim m_6164_(net.minecraft.world.item.ItemStack stack) {
        return net.minecraft.world.item.UseAnim.EAT;
    }

    /**
     * finishUsingItem: on the server, unless {@link EatDevilFruitEvent.Pre} is canceled, a player eats the fruit (with randomized
     * fruits, the one it stands for): one who already has a fruit dies of the curse, any other gets it, claims it in the
     * one-fruit world data and unlocks its abilities; the encyclopedia and the advancement note it, the fruit and ability syncs
     * go to the clients and {@link EatDevilFruitEvent.Post} follows. The fruit is used up.
     */
    @Override
    public net.minecraft.world.item.ItemStack m_5922_(net.minecraft.world.item.ItemStack stack, net.minecraft.world.level.Level level,
            net.minecraft.world.entity.LivingEntity entity) {
        if (level.m_5776_() || !(entity instanceof net.minecraft.world.entity.player.Player player)
                || net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Pre(player, stack))) {
            return stack;
        }
        AkumaNoMiItem fruit = xyz.pixelatedw.mineminenomi.config.ServerConfig.getRandomizedFruits() ? this.getShiftedFruit() : this;
        IDevilFruit data = DevilFruitCapability.get(player).orElseThrow();
        if (data.hasAnyDevilFruit()) {
            player.m_6469_(xyz.pixelatedw.mineminenomi.init.ModDamageSources.getInstance().devilsCurse(), Float.MAX_VALUE);
        } else {
            data.setDevilFruit(fruit);
            xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData.get().updateOneFruit(fruit.getRegistryKey(), player.m_20148_(),
                    xyz.pixelatedw.mineminenomi.api.OneFruitEntry.Status.IN_USE);
            xyz.pixelatedw.mineminenomi.handlers.ability.ProgressionHandler.checkForPossibleFruitAbilities(player);
            DFEncyclopediaItem.updateEncyclopediae(player, fruit.getRegistryKey(), fruit.getRandomElements(level));
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                xyz.pixelatedw.mineminenomi.init.ModAdvancements.CONSUME_DEVIL_FRUIT.trigger(serverPlayer, this.getRegistryKey());
                xyz.pixelatedw.mineminenomi.init.ModNetwork.sendToAllTrackingAndSelf(new xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket(player), player);
                xyz.pixelatedw.mineminenomi.init.ModNetwork.sendTo(new xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket(player), serverPlayer);
            }
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Post(player, stack));
        }
        stack.m_41774_(1);
        return stack;
    }

    /** appendHoverText: lists the names of the fruit's abilities shown in tooltips. */
    @Override
    public void m_7373_(net.minecraft.world.item.ItemStack stack, @javax.annotation.Nullable net.minecraft.world.level.Level level,
            List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {
        for (AbilityCore<?> core : this.getAbilities()) {
            if (core.isVisibleInTooltips()) {
                tooltip.add(core.getLocalizedName());
            }
        }
    }
    /**
     * Forge's onEntityItemUpdate: on the server, while fruits respawn (one fruit per world), a fruit thrown by a player
     * goes back into that player's inventory and the item entity is gone.
     */
    @Override
    public boolean onEntityItemUpdate(net.minecraft.world.item.ItemStack stack, net.minecraft.world.entity.item.ItemEntity itemEntity) {
        if (itemEntity.m_9236_().f_46443_ || !xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper.canDevilFruitRespawn()
                || !(itemEntity.m_19749_() instanceof net.minecraft.world.entity.player.Player player)) {
            return false;
        }
        player.m_150109_().m_36054_(stack);
        itemEntity.m_146870_();
        return true;
    }

    /** The fruit's display name. */
    public String getDevilFruitName() {
        return this.m_7626_(new net.minecraft.world.item.ItemStack(this)).getString();
    }

    /** The fruit's registry name. */
    public ResourceLocation getRegistryKey() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    /** With randomized fruits, the fruit this one stands for: the next fruit in id order (the last wraps to the first). */
    public AkumaNoMiItem getShiftedFruit() {
        List<AkumaNoMiItem> fruits = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item instanceof AkumaNoMiItem fruit) fruits.add(fruit);
        }
        fruits.sort(java.util.Comparator.comparing(fruit -> fruit.getRegistryKey().toString()));
        int at = fruits.indexOf(this);
        return at < 0 ? this : fruits.get((at + 1) % fruits.size());
    }

    /** The fruit's looks the encyclopedia records (shape, fruit colour, stem colour), fixed per fruit id. */
    public int[] getRandomElements(net.minecraft.world.level.Level level) {
        java.util.Random random = new java.util.Random(getRegistryKey().hashCode());
        return new int[] { random.nextInt(8), random.nextInt(0xFFFFFF), random.nextInt(0xFFFFFF) };
    }
}
