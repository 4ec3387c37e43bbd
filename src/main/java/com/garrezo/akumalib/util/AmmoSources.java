package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.entity.living.LivingGetProjectileEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Extra places a player's projectile weapon can take ammo from.
 *
 * <p>Each registered {@link Source} supplies stacks; when no other handler has found ammo,
 * {@link #onGetProjectile} offers the first stack the weapon accepts.</p>
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AmmoSources {

    /** A place that holds ammo for a player. */
    public interface Source {

        /** The stacks this source holds for the player, in any order. */
        List<ItemStack> stacks(Player player);

        /** The player's ammo changed, so anything cached from it is wrong. */
        void changed(Player player);
    }

    private static final List<Source> SOURCES = new ArrayList<>();

    private AmmoSources() {
    }

    /**
     * Only registration is synchronized; reads of the list are not.
     */
    public static synchronized void register(Source source) {
        SOURCES.add(source);
    }

    /** Every non-empty stack the sources hold for this entity; empty for non-players. */
    public static List<ItemStack> stacks(Entity entity) {
        List<ItemStack> found = new ArrayList<>();
        if (entity instanceof Player player) {
            // Sources are asked in registration order, so an earlier source wins in find.
            for (Source source : SOURCES) {
                for (ItemStack stack : source.stacks(player)) {
                    if (!stack.m_41619_()) {
                        found.add(stack);
                    }
                }
            }
        }
        return found;
    }

    /** The first stack from {@link #stacks} that {@code ammo} accepts, or the empty stack. */
    public static ItemStack find(Entity entity, Predicate<ItemStack> ammo) {
        for (ItemStack stack : stacks(entity)) {
            if (ammo.test(stack)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Tells every source, one server tick later, that the player's ammo changed.
     * Does nothing for non-players or on the client.
     */
    public static void changed(Entity entity) {
        // Client-side levels are skipped, so sources are only told on the server.
        if (!(entity instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }
        // Deferred by one tick so the sources hear of the change after the ammo has been used up.
        AkumaTickQueue.runIn(1, () -> {
            for (Source source : SOURCES) {
                source.changed(player);
            }
        });
    }

    /** Only fills the slot when no ammo was found before. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onGetProjectile(LivingGetProjectileEvent event) {
        // A stack another handler already chose is left alone; together with the LOW priority this
        // makes these sources a fallback.
        if (!event.getProjectileItemStack().m_41619_()) {
            return;
        }
        if (event.getProjectileWeaponItemStack().m_41720_() instanceof ProjectileWeaponItem weapon) {
            // The weapon's own ammo predicate decides which source stack is offered.
            ItemStack taken = find(event.getEntity(), weapon.m_6437_());
            if (!taken.m_41619_()) {
                event.setProjectileItemStack(taken);
                changed(event.getEntity());
            }
        }
    }
}
