/*
 * Drives the world-event system from level ticks and registers six command trees. Only the END
 * phase of the level whose key equals Level.f_46428_ is considered, and AkumaWorldEvents.tick runs
 * only when m_46467_ is a multiple of 20. Command registration passes the same dispatcher to each
 * command class in turn.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.events.world.AkumaWorldEvents;
import com.garrezo.akumalib.commands.FactionCommand;
import com.garrezo.akumalib.commands.FruitBoxCommand;
import com.garrezo.akumalib.commands.FruitRegisterCommand;
import com.garrezo.akumalib.commands.NpcFruitCommand;
import com.garrezo.akumalib.commands.SpawnSizeCommand;
import com.garrezo.akumalib.commands.WorldEventCommand;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ticks {@link AkumaWorldEvents} every 20 overworld ticks on the server and registers the
 * mod's commands.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class WorldEventsHandler {

    private WorldEventsHandler() {
    }

    @SubscribeEvent
    public static void tickWorldEvents(TickEvent.LevelTickEvent event) {
        // Skipping the START phase means each tick is handled once. Levels where m_5776_ is true
        // are skipped, and so is every level other than f_46428_.
        if (event.phase != TickEvent.Phase.END
                || event.level.m_5776_()
                || event.level.m_46472_() != Level.f_46428_) {
            return;
        }

        // With m_46467_ at 40 the remainder is 0 and the tick runs; at 41 it is skipped. This
        // gives one run per 20 steps of that value.
        if (event.level.m_46467_() % 20 == 0) {
            AkumaWorldEvents.tick((ServerLevel) event.level);
        }
    }

    @SubscribeEvent
    public static void registerWorldEventCommand(RegisterCommandsEvent event) {
        WorldEventCommand.register(event.getDispatcher());
        FruitBoxCommand.register(event.getDispatcher());
        FruitRegisterCommand.register(event.getDispatcher());
        NpcFruitCommand.register(event.getDispatcher());
        SpawnSizeCommand.register(event.getDispatcher());
        FactionCommand.register(event.getDispatcher());
    }
}
