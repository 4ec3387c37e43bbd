// Stand-in for the base mod's AbilityHelper: motion setting, description text, unlocking and disabling of abilities.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.UnlockAbilityEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.packets.server.ability.component.SDisableAbilityPacket;

public class AbilityHelper {
    public static void setDeltaMovement(Entity entity, double x, double y, double z) {
        entity.m_20256_(new Vec3(x, y, z));
    }

    public static void setDeltaMovement(Entity entity, Vec3 motion) {
        entity.m_20256_(motion);
    }

    /** With sync, the entity is marked so its new motion is sent to clients. */
    public static void setDeltaMovement(Entity entity, Vec3 motion, boolean sync) {
        entity.m_20256_(motion);
        if (sync) {
            entity.f_19864_ = true;
        }
    }

    /**
     * One text line per pair: the left is the text, the right (when not null) its format argument or arguments.
     */
    @SafeVarargs
    public static Component[] registerDescriptionText(String modId, String abilityId, Pair<String, ?>... lines) {
        Component[] texts = new Component[lines.length];
        for (int i = 0; i < lines.length; i++) {
            Object args = lines[i].getRight();
            String text = lines[i].getLeft();
            if (args instanceof Object[] array) {
                text = String.format(text, array);
            } else if (args != null) {
                text = String.format(text, args);
            }
            texts[i] = Component.m_237113_(text);
        }
        return texts;
    }

    /**
     * Unlocks the ability when {@link UnlockAbilityEvent} allows it, or, with no result set, when the core has an
     * unlock check that passes, or, without one, a node or a place among the abilities of the fruit the entity ate.
     * An ability held by progression that no longer passes is taken away; one given otherwise (by command) stays.
     * True when the entity has the ability afterwards.
     */
    public static boolean checkAndUnlockAbility(LivingEntity entity, AbilityCore<?> core) {
        IAbilityData data = AbilityCapability.get(entity).orElse(null);
        if (data == null || core == null) {
            return false;
        }
        UnlockAbilityEvent event = new UnlockAbilityEvent(entity, core);
        MinecraftForge.EVENT_BUS.post(event);
        xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode node = core.getNode(entity, 0); // index 0: the core's own node
        boolean allowed = (event.getResult() == Event.Result.ALLOW
                || event.getResult() == Event.Result.DEFAULT && (core.hasUnlockCheck() ? core.canUnlock(entity) : node != null || isEatenFruitAbility(entity, core)))
                && (node == null || node.canUnlock(entity));
        if (allowed && !data.hasUnlockedAbility(core)) {
            data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
        } else if (!allowed && data.getUnlockType(core) == AbilityUnlock.PROGRESSION) {
            data.removeUnlockedAbility(core);
        }
        return data.hasUnlockedAbility(core);
    }

    private static boolean isEatenFruitAbility(LivingEntity entity, AbilityCore<?> core) {
        return DevilFruitCapability.get(entity).map(fruit -> fruit.getDevilFruitItem() instanceof AkumaNoMiItem item && item.getAbilities().contains(core)).orElse(false);
    }

    /**
     * Keeps the matching equipped and passive abilities from being used for the given ticks; a disable component is
     * renewed when it holds less time than that, and the ids of the renewed ones are sent to the trackers and the entity.
     */
    public static void disableAbilities(LivingEntity entity, int ticks, Predicate<IAbility> check) {
        IAbilityData data = AbilityCapability.get(entity).orElse(null);
        if (data == null) return;
        Set<ResourceLocation> ids = new HashSet<>();
        for (IAbility ability : data.getEquippedAndPassiveAbilities()) {
            if (!check.test(ability)) continue;
            if (ability instanceof Ability plain) plain.setDisabled(ticks);
            DisableComponent disable = ability.getComponent(AbilityComponentKey.<DisableComponent>key("disable")).orElse(null);
            if (disable != null) lambda$disableAbilities$11(entity, ability, ticks, ids, disable);
        }
        ModNetwork.sendToAllTrackingAndSelf(new SDisableAbilityPacket(ids), entity);
    }

    /** The base mod's lambda over each ability's disable component. */
    private static void lambda$disableAbilities$11(LivingEntity entity, IAbility ability, int ticks, Set<ResourceLocation> ids, DisableComponent disable) {
        if (disable.getDisableTime() < ticks) {
            disable.startDisable(entity, ticks);
            ids.add(ability.getCore().getRegistryKey());
        }
    }

    /** Stops at once whatever the ability is running: its charge and its continuity. */
    public static void emergencyStopAbility(LivingEntity entity, IAbility ability) {
        if (!(ability instanceof Ability plain)) return;
        for (xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent<?> component : plain.getComponents()) {
            if (component instanceof xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent charge && charge.isCharging()) {
                charge.forceStopCharging(entity);
            }
            if (component instanceof xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent continuous) {
                continuous.stopContinuity(entity);
            }
        }
    }

    /** How many blocks the entity stands above the first non-air block below it. */
    public static double getDifferenceToFloor(LivingEntity entity) {
        net.minecraft.core.BlockPos.MutableBlockPos pos = entity.m_20183_().m_122032_();
        int minY = entity.m_9236_().m_141937_();
        while (pos.m_123342_() > minY && entity.m_9236_().m_8055_(pos).m_60795_()) {
            pos.m_122173_(net.minecraft.core.Direction.DOWN);
        }
        return entity.m_20186_() - (pos.m_123342_() + 1);
    }

    public static void enableAbilities(LivingEntity entity, Predicate<IAbility> check) {
        disableAbilities(entity, 0, check);
    }

    /** Whether a flying entity has reached the height limit. */
    public static boolean flyingAtMaxHeight(LivingEntity entity, double heightLimit) {
        return entity.m_20186_() >= heightLimit;
    }
}
