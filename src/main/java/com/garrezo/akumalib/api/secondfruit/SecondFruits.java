/*
 * Manages a second Devil Fruit kept on IDevilFruit through SecondFruitCarrier. Registered
 * holder predicates gate who may have one, and canTake checks the power count and duplicates. give
 * stores the fruit and unlocks its abilities; take stops the abilities only it granted, clears it
 * and re-checks them. Game-bus handlers intercept eating, turning a cursing fruit into a second
 * fruit or punishing another one, and keep second-fruit awakenings locked. Hooks for death, login,
 * logout and command removal keep one-fruit-per-world entries in step, and every state change ends
 * with sync.
 */
package com.garrezo.akumalib.api.secondfruit;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.api.smile.SmileData;
import com.garrezo.akumalib.api.smile.SmileForms;
import com.garrezo.akumalib.api.smile.Smiles;
import com.garrezo.akumalib.init.AkumaItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.CommandAbility;
import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.UnlockAbilityEvent;
import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.init.ModAdvancements;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;
import xyz.pixelatedw.mineminenomi.init.ModFruits;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18n;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.items.DFEncyclopediaItem;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;

/**
 * API for the second Devil Fruit a player can hold on top of the main one.
 *
 * <p>Only players accepted by a holder registered through
 * {@link #registerHolder} may take a second fruit.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class SecondFruits {

    /** Key the second fruit is stored under. */
    public static final String KEY = "akumalib_second_fruit";
    /** Key the second fruit's Smile data is stored under, alongside {@link #KEY}. */
    public static final String SMILE_KEY = "akumalib_second_smile";
    /** Most powers an entity may hold at once. */
    public static final int MAX_POWERS = 2;

    /**
     * Copy-on-write so holders can be added or removed while canHold streams the list; duplicates
     * are allowed and remove drops one occurrence.
     */
    private static final List<Predicate<Player>> HOLDERS = new CopyOnWriteArrayList<>();

    private SecondFruits() {}

    // Holder gate
    /** Registers a holder. Any single one saying yes is enough. */
    public static void registerHolder(Predicate<Player> holder) {
        HOLDERS.add(holder);
    }

    /** Removes {@code holder}. */
    public static void unregisterHolder(Predicate<Player> holder) {
        HOLDERS.remove(holder);
    }

    /**
     * Whether any registered holder says {@code entity} may carry a second fruit.
     * Only players qualify.
     */
    public static boolean canHold(LivingEntity entity) {
        // With no holder registered anyMatch is false, so no entity can hold a second fruit.
        return entity instanceof Player player && HOLDERS.stream().anyMatch(holder -> holder.test(player));
    }

    // Queries
    /** The held second fruit's registry key. */
    public static Optional<ResourceLocation> id(LivingEntity entity) {
        // Empty when there is no devil fruit data, when the data is not a carrier, or when no id
        // is stored, because map turns the null into an empty Optional.
        return DevilFruitCapability.get(entity)
                .map(data -> data instanceof SecondFruitCarrier carrier ? carrier.akumalib$secondFruit() : null);
    }

    /** The held second fruit, if it is an {@link AkumaNoMiItem}. */
    public static Optional<AkumaNoMiItem> of(LivingEntity entity) {
        // Ids that do not resolve to an AkumaNoMiItem give empty, so has can be true while this is
        // empty.
        return id(entity).map(BuiltInRegistries.f_257033_::m_7745_)
                .filter(AkumaNoMiItem.class::isInstance)
                .map(AkumaNoMiItem.class::cast);
    }

    /** The Smile data of the held second fruit, if it is a Smile. */
    public static Optional<SmileData> smile(LivingEntity entity) {
        return DevilFruitCapability.get(entity)
                .map(data -> data instanceof SecondFruitCarrier carrier ? carrier.akumalib$secondSmile() : null);
    }

    /** Whether a second fruit is held right now. */
    public static boolean has(LivingEntity entity) {
        // Looks only at the stored id, so a Smile second fruit counts as held too.
        return id(entity).isPresent();
    }

    /**
     * Counts the powers {@code entity} holds: the main fruit, the yami power
     * when it does not come from the Yami fruit in the main slot, and the
     * second fruit.
     */
    public static int powers(LivingEntity entity) {
        var data = DevilFruitCapability.get(entity).orElse(null);
        if (data == null) return 0;
        // Example: a main Mera fruit plus the yami power gives 1 + 1 + 0 = 2; a main Yami fruit
        // with the yami power gives 1 + 0 + 0 = 1, since that power already comes from the main
        // slot.
        int powers = (data.hasAnyDevilFruit() ? 1 : 0)
                + (data.hasYamiPower() && !data.hasDevilFruit(ModFruits.YAMI_YAMI_NO_MI) ? 1 : 0)
                + (has(entity) ? 1 : 0);
        return powers;
    }

    /**
     * Whether {@code entity} may take {@code item} as a second fruit: a holder
     * must agree, no second fruit may be held yet, a main fruit must be held,
     * the powers must stay below {@link #MAX_POWERS}, the item must not be the
     * Yomi Yomi fruit and must not already be owned.
     */
    public static boolean canTake(LivingEntity entity, AkumaNoMiItem item) {
        var data = DevilFruitCapability.get(entity).orElse(null);
        // The carrier check comes first, so give can later cast the data safely. Since has must be
        // false, powers here counts only the main fruit and the yami power: with MAX_POWERS 2, a
        // main fruit alone (1) passes, while a main fruit plus a separate yami power (2) is
        // refused.
        return data instanceof SecondFruitCarrier
                && canHold(entity)
                && !has(entity)
                && data.hasAnyDevilFruit()
                && powers(entity) < MAX_POWERS
                && item != ModFruits.YOMI_YOMI_NO_MI.get()
                && !holds(data, item);
    }

    /** Whether {@code entity} may take {@code smile}: the Smile case of {@link #canTake(LivingEntity, AkumaNoMiItem)}. */
    public static boolean canTake(LivingEntity entity, SmileData smile) {
        var data = DevilFruitCapability.get(entity).orElse(null);
        // The duplicate guard applies only to a successful Smile whose zoan id resolves to an
        // AkumaNoMiItem; a failed Smile always passes it, and there is no Yomi Yomi exclusion
        // here.
        return data instanceof SecondFruitCarrier
                && canHold(entity)
                && !has(entity)
                && data.hasAnyDevilFruit()
                && powers(entity) < MAX_POWERS
                && !(smile.success()
                && BuiltInRegistries.f_257033_.m_7745_(smile.zoan()) instanceof AkumaNoMiItem item
                && holds(data, item));
    }

    /** The duplicate guard both candidate checks share: is the fruit already owned? */
    private static boolean holds(IDevilFruit data, AkumaNoMiItem item) {
        // && binds tighter than ||, so the Yami fruit counts as owned whenever the yami power is
        // held, even without the Yami fruit in the main slot.
        return data.hasDevilFruit(item)
                || item == ModFruits.YAMI_YAMI_NO_MI.get() && data.hasYamiPower();
    }

    /** Whether {@code entity}'s second fruit is the Yami fruit. */
    public static boolean isYami(LivingEntity entity) {
        return of(entity)
                .filter(item -> item == ModFruits.YAMI_YAMI_NO_MI.get())
                .isPresent();
    }

    /**
     * The abilities the second fruit grants {@code entity}, awakenings
     * excluded. Served from the Smile form while a Smile second fruit is held.
     */
    public static List<AbilityCore<?>> abilities(LivingEntity entity) {
        var smile = smile(entity);
        if (smile.isPresent()) {
            // The Smile path filters awakenings but adds no Command ability, unlike the item path.
            return Smiles.abilities(smile.get()).stream()
                    .filter(ability -> !Awakenings.isAwakening(ability))
                    .toList();
        } else {
            // Resolves to the abilities(AkumaNoMiItem) overload, so Kage Kage and Ito Ito get the
            // Command ability here.
            return of(entity).map(SecondFruits::abilities).orElse(List.of());
        }
    }

    /** Every ability of the second fruit, awakenings included. */
    private static List<AbilityCore<?>> fullKit(LivingEntity entity) {
        var smile = smile(entity);
        if (smile.isPresent()) {
            return Smiles.abilities(smile.get());
        } else {
            // Copied so callers get a list they cannot modify; awakenings are kept because
            // keepTheAbilities needs them.
            return of(entity)
                    .map(item -> List.copyOf(item.getAbilities()))
                    .orElse(List.of());
        }
    }

    /**
     * The abilities {@code item} grants as a second fruit, awakenings excluded;
     * Kage Kage and Ito Ito also grant the Command ability.
     */
    public static List<AbilityCore<?>> abilities(AkumaNoMiItem item) {
        List<AbilityCore<?>> result = new ArrayList<>();
        for (var ability : item.getAbilities()) {
            if (!Awakenings.isAwakening(ability)) {
                result.add(ability);
            }
        }
        // The Command ability is added after the filter, so it is always present for these two
        // fruits.
        if (item == ModFruits.KAGE_KAGE_NO_MI.get() || item == ModFruits.ITO_ITO_NO_MI.get()) {
            result.add(CommandAbility.INSTANCE.get());
        }
        return result;
    }

    /**
     * Everything {@code entity} has without the second fruit: the main fruit's
     * or main Smile's abilities, plus the Yami abilities when the yami power is
     * held.
     */
    private static List<AbilityCore<?>> mainAbilities(LivingEntity entity) {
        var data = DevilFruitCapability.get(entity).orElse(null);
        List<AbilityCore<?>> result = new ArrayList<>();
        if (data == null) return result;
        // A main Smile takes precedence over the main fruit item; awakenings are kept, unlike in
        // abilities(entity).
        Smiles.of(entity).ifPresentOrElse(
                smile -> result.addAll(Smiles.abilities(smile)),
                () -> {
                    if (data.getDevilFruitItem() instanceof AkumaNoMiItem item) {
                        result.addAll(item.getAbilities());
                        if (item == ModFruits.KAGE_KAGE_NO_MI.get() || item == ModFruits.ITO_ITO_NO_MI.get()) {
                            result.add(CommandAbility.INSTANCE.get());
                        }
                    }
                });
        // Added whenever the yami power is held, even if the main fruit is Yami; repeated entries
        // do not matter, since callers only use contains.
        if (data.hasYamiPower()) {
            result.addAll(ModFruits.YAMI_YAMI_NO_MI.get().getAbilities());
        }
        return result;
    }

    /** Whether {@code ability} comes from the second fruit and not from the main powers. */
    public static boolean isSecondFruitAbility(LivingEntity entity, AbilityCore<?> ability) {
        // An ability that both the second fruit and the main powers grant counts as the main
        // powers', so take leaves it running.
        return abilities(entity).contains(ability) && !mainAbilities(entity).contains(ability);
    }

    // Ability grants & revocations
    /**
     * Denies awakenings that only the second fruit provides and allows the
     * second fruit's other abilities that pass their unlock check.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void keepTheAbilities(UnlockAbilityEvent event) {
        // At LOW priority this runs after normal-priority handlers, and its setResult replaces
        // what they chose; abilities matching neither branch keep their current result.
        if (!has(event.getEntity())) return;
        var ability = event.getAbilityCore();
        // An awakening found only in the second fruit's full kit is always denied, whatever its
        // unlock check says.
        if (Awakenings.isAwakening(ability)
                && fullKit(event.getEntity()).contains(ability)
                && !mainAbilities(event.getEntity()).contains(ability)) {
            event.setResult(UnlockAbilityEvent.Result.DENY);
        } else if (abilities(event.getEntity()).contains(ability)
                && (!ability.hasUnlockCheck() || ability.canUnlock(event.getEntity()))) {
            event.setResult(UnlockAbilityEvent.Result.ALLOW);
        }
    }

    // Grant
    /**
     * Stores {@code item} as the second fruit and unlocks its abilities.
     * Refuses unless {@link #canTake} holds.
     */
    public static boolean give(LivingEntity entity, AkumaNoMiItem item) {
        // canTake has already confirmed the data is a SecondFruitCarrier, so the cast and
        // orElseThrow below cannot fail.
        if (!canTake(entity, item)) return false;

        var data = (SecondFruitCarrier) DevilFruitCapability.get(entity).orElseThrow();
        // The id is stored before the unlocks, so has already reports the fruit while they run.
        data.akumalib$setSecondFruit(item.getRegistryKey());

        for (var ability : abilities(item)) {
            AbilityHelper.checkAndUnlockAbility(entity, ability);
        }

        sync(entity);
        return true;
    }

    /** Stores a Smile as the second fruit and unlocks its abilities. */
    public static boolean give(LivingEntity entity, SmileData smile) {
        if (!canTake(entity, smile)) return false;

        var data = (SecondFruitCarrier) DevilFruitCapability.get(entity).orElseThrow();
        // Both values are set before abilities(entity) is read, because that method takes the
        // Smile path only once smile(entity) is present.
        data.akumalib$setSecondFruit(AkumaItems.SMILE.getId());
        data.akumalib$setSecondSmile(smile);

        for (var ability : abilities(entity)) {
            AbilityHelper.checkAndUnlockAbility(entity, ability);
        }
        SmileForms.refresh(entity);
        sync(entity);
        return true;
    }

    // Revocation
    /**
     * Drops the second fruit: emergency-stops the equipped and passive
     * abilities that only the second fruit granted, clears the stored fruit
     * and re-checks the abilities it granted.
     *
     * @param penalize whether the fruit's one-fruit-per-world entry is marked lost
     * @param reason   the reason recorded for the loss
     */
    public static Optional<AkumaNoMiItem> take(LivingEntity entity, boolean penalize, String reason) {
        // With no carrier or no stored fruit, nothing changes and empty is returned.
        if (!(DevilFruitCapability.get(entity).orElse(null) instanceof SecondFruitCarrier data)
                || data.akumalib$secondFruit() == null) {
            return Optional.empty();
        }
        var fruit = data.akumalib$secondFruit();
        // The item and both ability lists are captured before the id is cleared; afterwards
        // abilities(entity) would no longer report the second fruit's abilities.
        var item = of(entity);
        var granted = abilities(entity);
        var own = mainAbilities(entity);
        // Only running abilities that the second fruit alone granted are stopped; ones the main
        // powers also grant keep running.
        AbilityCapability.get(entity).ifPresent(abilityData -> {
            for (IAbility equipped : abilityData.getEquippedAndPassiveAbilities()) {
                if (granted.contains(equipped.getCore()) && !own.contains(equipped.getCore())) {
                    AbilityHelper.emergencyStopAbility(entity, equipped);
                }
            }
        });

        data.akumalib$setSecondFruit(null);
        // The loss is recorded only with the simple one-fruit-per-world logic, under the id read
        // before clearing.
        if (penalize && ServerConfig.hasOneFruitPerWorldSimpleLogic()) {
            OneFruitWorldData.get().lostOneFruit(fruit, entity, reason);
        }

        // Re-checked with the fruit cleared, so keepTheAbilities no longer applies and the usual
        // unlock checks decide what remains.
        for (var ability : granted) {
            AbilityHelper.checkAndUnlockAbility(entity, ability);
        }
        SmileForms.refresh(entity);

        sync(entity);
        // Resolved before clearing; empty when the id was not an AkumaNoMiItem, even though the
        // fruit was removed.
        return item;
    }

    /** Sends the devil fruit and ability data to the clients. */
    private static void sync(LivingEntity entity) {
        // Only the server sends packets; ability data goes only to the player, devil fruit data to
        // trackers and self.
        if (!entity.m_9236_().f_46443_) {
            ModNetwork.sendToAllTrackingAndSelf(new SSyncDevilFruitPacket(entity), entity);
            if (entity instanceof ServerPlayer player) {
                ModNetwork.sendTo(new SSyncAbilityDataPacket(player), player);
            }
        }
    }

    // Devil fruit curse
    /**
     * Whether eating {@code fruit} would trigger the regular Devil Fruit curse.
     *
     * @param yamiRule whether the yami power rules apply
     */
    public static boolean baseCurses(IDevilFruit data, AkumaNoMiItem fruit, boolean yamiRule) {
        boolean eatingAnyDevilFruit = data.hasAnyDevilFruit();
        // Without the yami rule, any fruit already held means a curse.
        if (!yamiRule) return eatingAnyDevilFruit;

        boolean eatingYamiFruit = fruit == ModFruits.YAMI_YAMI_NO_MI.get();
        boolean hasYamiFruit = data.hasDevilFruit(ModFruits.YAMI_YAMI_NO_MI);

        // Example: with a main Mera fruit and no yami power, eating Yami gives false || false ||
        // false, so no curse; eating another non-Yami fruit matches the first clause; with the
        // yami power but no main Yami fruit, any further fruit matches the third.
        return eatingAnyDevilFruit && !eatingYamiFruit && !hasYamiFruit
                || eatingYamiFruit && hasYamiFruit
                || eatingAnyDevilFruit && !hasYamiFruit && data.hasYamiPower();
    }

    /**
     * Handles eating a fruit on the server. With a second fruit held, a fruit
     * outside the regular curse cancels the eat and curses the eater. Without
     * one, a fruit that would curse is taken as the second fruit instead when
     * {@link #canTake} allows it. The fruit is consumed in both cases.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void eat(EatDevilFruitEvent.Pre event) {
        // LOWEST priority lets every other handler see the event first.
        var player = event.getEntity();
        var stack = event.getItem();
        if (player.m_9236_().f_46443_) return;
        if (!(stack.m_41720_() instanceof AkumaNoMiItem fruit)) return;

        var data = DevilFruitCapability.get(player).orElse(null);
        if (data == null) return;

        // With randomized fruits the shifted fruit is the one checked and granted; the eaten fruit
        // is still used for the advancement.
        var duplicate = ServerConfig.getRandomizedFruits() ? fruit.getShiftedFruit() : fruit;
        boolean base = baseCurses(data, duplicate, ServerConfig.isYamiPowerEnabled());

        // With a second fruit held, a fruit that would curse anyway is left to the normal eat
        // handling.
        if (has(player)) {
            if (!base) {
                event.setCanceled(true);
                // A refused claim skips the damage and loss, but the eat stays cancelled and the
                // fruit is still consumed.
                if (claim(player, duplicate, stack)) {
                    player.m_6469_(ModDamageSources.getInstance().devilsCurse(), Float.MAX_VALUE);
                    OneFruitWorldData.get().lostOneFruit(duplicate.getRegistryKey(), player, "Devil Fruits Curse");
                }
                stack.m_41774_(1);
            }
        } else if (base && canTake(player, duplicate)) {
            event.setCanceled(true);
            if (claim(player, duplicate, stack)) {
                give(player, duplicate);
                // Repeats the side effects of a regular eat, since cancelling the event stops the
                // normal ones.
                DFEncyclopediaItem.updateEncyclopediae(player, duplicate.getRegistryKey(), duplicate.getRandomElements(player.m_9236_()));
                if (player instanceof ServerPlayer serverPlayer) {
                    ModAdvancements.CONSUME_DEVIL_FRUIT.trigger(serverPlayer, fruit.getRegistryKey());
                }
                MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Post(player, stack));
            }
            // Consumed even when the claim was refused.
            stack.m_41774_(1);
        }
    }

    /**
     * Marks the fruit as in use by {@code player}. Refuses, telling the player,
     * when the fruit is already in use and the one-fruit-per-world logic is on.
     */
    private static boolean claim(Player player, AkumaNoMiItem fruit, ItemStack stack) {
        var data = OneFruitWorldData.get();
        var id = fruit.getRegistryKey();
        // The non-short-circuit | makes updateOneFruit run even when the fruit is already in use;
        // inUse is true if it was in use or the update reported failure.
        boolean inUse = data.isFruitInUse(id) | !data.updateOneFruit(id, player.m_20148_(), OneFruitEntry.Status.IN_USE);
        // Without the simple logic the claim always succeeds, but the entry has still been set to
        // IN_USE.
        if (ServerConfig.hasOneFruitPerWorldSimpleLogic() && inUse) {
            player.m_5661_(ModI18n.ITEM_MESSAGE_FRUIT_ALREADY_USED, false);
            return false;
        }
        return true;
    }

    // World data lifecycle
    /** Marks the second fruit as lost on death when devil fruits respawn. */
    public static void afterDeath(ServerPlayer player) {
        // The id stays stored on the player; only the world entry is marked lost.
        if (DevilFruitHelper.canDevilFruitRespawn()) {
            id(player).ifPresent(fruit -> OneFruitWorldData.get().lostOneFruit(fruit, player, "User's death"));
        }
    }

    /**
     * Takes the second fruit away on login when the main fruit is gone, or,
     * with inactivity enabled, when its world entry is owned by someone else
     * or was lost.
     */
    public static void afterLogin(ServerPlayer player) {
        var id = id(player);
        if (id.isEmpty()) return;
        var devilFruitData = DevilFruitCapability.get(player).orElse(null);
        // Missing data skips this branch and falls through to the inactivity check.
        if (devilFruitData != null && !devilFruitData.hasAnyDevilFruit()) {
            take(player, true, "Main fruit taken away");
        } else if (ServerConfig.getDaysForInactivity() > 0) {
            var entry = OneFruitWorldData.get().getOneFruitEntry(id.get());
            // Example: an entry owned by another UUID, or an ownerless entry with LOST status,
            // removes the fruit without penalty, since the entry is already accounted for.
            boolean ownedByOther = entry != null && entry.getOwner().isPresent() && !entry.getOwner().get().equals(player.m_20148_());
            boolean lost = entry != null && entry.getOwner().isEmpty() && entry.getStatus() == OneFruitEntry.Status.LOST;
            if (ownedByOther || lost) {
                take(player, false, "");
            }
        }
    }

    /** Updates the second fruit's world entry on logout. */
    public static void afterLogout(Player player) {
        // Only when a second fruit id is stored.
        id(player).ifPresent(OneFruitWorldData.get()::forceUpdateOneFruit);
    }

    /** Removing the fruit by command counts as losing it. */
    public static void onRemoveCommand(ServerPlayer player) {
        take(player, true, "Removed via Command");
    }

    // Pickup
    /**
     * Whether {@code player} may pick up a fruit as a second fruit:
     * {@code count} must not exceed {@code limit} and the player must be able
     * to take a second fruit.
     */
    public static boolean mayPickUp(Player player, int count, int limit) {
        var data = DevilFruitCapability.get(player).orElse(null);
        // Same gate as canTake without the item checks or the carrier check; count above limit is
        // refused first.
        return count <= limit && data != null && canHold(player) && !has(player) && data.hasAnyDevilFruit()
                && powers(player) < MAX_POWERS;
    }
}
