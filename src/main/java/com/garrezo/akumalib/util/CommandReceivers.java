/*
 * Adds a command-receiver provider to every entity type at highest priority, and it answers only
 * for mobs. On the first lookup for a mob it queries the capability again with a thread-local flag
 * set, so its own provider stays silent and the other providers answer. It then stores that answer
 * and an asked marker in the mob's COMMAND_RECEIVER attachment and returns the stored answer from
 * then on.
 */
package com.garrezo.akumalib.util;

import com.garrezo.akumalib.init.AkumaAttachments;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.caps.command.CommandReceiverCapability;
import xyz.pixelatedw.mineminenomi.api.caps.command.ICommandReceiver;

/**
 * Registers a {@link CommandReceiverCapability} provider for every {@link EntityType}.
 * <p>
 * For mobs, the command receiver offered by the other providers is looked up once and kept in the entity's data.
 */
@EventBusSubscriber(modid = "akumalib")
@ApiStatus.Internal
public final class CommandReceivers {

    /**
     * Kept per thread, so a query on one thread never silences a query on another; it is true only
     * while kept runs its own nested lookup.
     */
    private static final ThreadLocal<Boolean> ASKING_THE_BASE_MOD = ThreadLocal.withInitial(() -> false);

    private CommandReceivers() {
    }

    /**
     * Covers the entity types already in BuiltInRegistries.ENTITY_TYPE when the event fires.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void register(RegisterCapabilitiesEvent event)
    {
        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE)
            event.registerEntity(
                    CommandReceiverCapability.COMMAND_RECEIVER,
                    entityType,
                    (entity, ignored) -> kept(entity)
            );
    }

    @Nullable
    private static ICommandReceiver kept(Entity entity)
    {
        // The capability lookup below re-enters this provider; the flag makes that nested call return null
        if (!(entity instanceof Mob) || ASKING_THE_BASE_MOD.get())
            return null;

        // The data lives on the entity, so the cached answer is per entity. An asked flag with a
        // null receiver means no other provider offered one, and the query is not repeated.
        var data = entity.getData(AkumaAttachments.COMMAND_RECEIVER);
        if (!data.asked) {
            ASKING_THE_BASE_MOD.set(true);
            // The finally block clears the flag even if the lookup throws; otherwise every later
            // lookup on this thread would return null.
            try {
                data.receiver = entity.getCapability(CommandReceiverCapability.COMMAND_RECEIVER);
            } finally {
                ASKING_THE_BASE_MOD.set(false);
            }
            // The flag is set only after a lookup that did not throw, so a failed lookup is
            // retried on the next call.
            data.asked = true;
        }
        return data.receiver;
    }

    /**
     * Attachment value for kept, which can read its private fields because it is nested in the
     * same class; receiver may stay null after the lookup.
     */
    public static final class Kept {

        private boolean asked;

        @Nullable
        private ICommandReceiver receiver;

    }

}
