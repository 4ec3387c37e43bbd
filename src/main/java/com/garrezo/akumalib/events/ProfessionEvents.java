/*
 * Wires the profession system into Forge events. Player entities get a ProfessionData provider,
 * and on clone the data is copied to the new player with a configured death loss. Login, respawn,
 * dimension change and datapack sync push data through AkumaProfessions.sync, and login first
 * settles talents and disabled professions. Effect-based boosts scale ProfessionXpEvent amounts,
 * and reload listeners and commands are registered. The nested ModBus class registers the
 * capability type and resyncs everyone after a server config reload.
 */
package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.DeathXpLoss;
import com.garrezo.akumalib.api.professions.ProfessionCurves;
import com.garrezo.akumalib.api.professions.ProfessionData;
import com.garrezo.akumalib.api.professions.ProfessionDrops;
import com.garrezo.akumalib.api.professions.ProfessionUnlocks;
import com.garrezo.akumalib.api.professions.ProfessionXpBoostEffect;
import com.garrezo.akumalib.api.professions.ProfessionXpEvent;
import com.garrezo.akumalib.api.professions.talents.AkumaTalents;
import com.garrezo.akumalib.api.professions.talents.TalentWebs;
import com.garrezo.akumalib.api.traps.TrapCatches;
import com.garrezo.akumalib.commands.ProfessionCommand;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.config.ProfessionSettings;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side profession plumbing: capability attachment, cloning, login/respawn/dimension sync,
 * XP boosts, reload listeners, datapack sync, config-reload sync and commands.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProfessionEvents {

    private ProfessionEvents() {}

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only Player entities receive the provider here, so other entities get no profession data
        // from this handler.
        if (event.getObject() instanceof Player) {
            var provider = new ProfessionData.Provider();
            event.addCapability(ProfessionData.CAPABILITY_ID, provider);
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();

        // the original's caps are invalidated, so revive them while copying and invalidate them again afterwards.
        original.reviveCaps();
        // The copy happens only if both lookups yield data. After the copy, the configured
        // DeathXpLoss and percent are applied to the new data, and only for a death on a
        // ServerPlayer.
        AkumaProfessions.getData(original).ifPresent(oldData ->
                AkumaProfessions.getData(event.getEntity()).ifPresent(newData -> {
                    newData.copyFrom(oldData);
                    if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer) {
                        DeathXpLoss loss = AkumaServerConfig.DEATH_XP_LOSS.get();
                        loss.apply(newData, AkumaServerConfig.DEATH_XP_LOSS_PERCENT.get());
                    }
                }));
        original.invalidateCaps();
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Talents and disabled professions are settled before the sync, so the client receives
            // the settled state.
            AkumaTalents.settle(player);
            AkumaProfessions.settleDisabled(player);
            AkumaProfessions.sync(player);
        }
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            AkumaProfessions.sync(player);
    }

    @SubscribeEvent
    public static void changeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            AkumaProfessions.sync(player);
    }

    /** Applies {@link ProfessionXpBoostEffect} bonuses to the XP amount of the event. */
    @SubscribeEvent
    public static void xpBoosts(ProfessionXpEvent event) {
        // Bonuses of all matching boost effects add up and scale the amount once. For example,
        // amount 10 with two boosts of 0.25 each gives 10 * 1.5 = 15, while a single 0.05 boost
        // gives 10.5, which Math.round turns into 11.
        double bonus = 0.0;
        for (MobEffectInstance instance : event.getEntity().m_21220_()) {
            if (instance.m_19544_() instanceof ProfessionXpBoostEffect boost && boost.appliesTo(event.getProfession()))
                bonus += boost.getBonus(instance.m_19564_());
        }
        // A zero total leaves the amount untouched instead of passing it through Math.round.
        if (bonus != 0.0)
            event.setAmount(Math.round(event.getAmount() * (1.0 + bonus)));
    }

    @SubscribeEvent
    public static void serverStarted(ServerStartedEvent event) {
        // write any config lines that are missing.
        ProfessionSettings.writeMissingLines();
    }

    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        event.addListener(ProfessionCurves.INSTANCE);
        event.addListener(TrapCatches.INSTANCE);
        event.addListener(TalentWebs.INSTANCE);
    }

    @SubscribeEvent
    public static void datapackSync(OnDatapackSyncEvent event) {
        // A null player means the sync covers every player at once. TalentWebs.sync,
        // ProfessionUnlocks.sync and ProfessionDrops.sync receive the possibly null player in both
        // cases, while the profession sync branches on it.
        TalentWebs.sync(event.getPlayer());

        if (event.getPlayer() != null)
            AkumaProfessions.sync(event.getPlayer());
        else {
            // datapack reload: re-settle every player's talents, then push the new data to everyone.
            event.getPlayerList().m_11314_().forEach(AkumaTalents::settle);
            // Missing config lines are written again here, as on server start, before all players
            // are synced.
            ProfessionSettings.writeMissingLines();
            AkumaProfessions.syncAll(event.getPlayerList().m_7873_());
        }
        ProfessionUnlocks.sync(event.getPlayerList().m_7873_(), event.getPlayer());
        ProfessionDrops.sync(event.getPlayerList().m_7873_(), event.getPlayer());
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        ProfessionCommand.register(event.getDispatcher());
    }

    /**
     * Capability registration and config events travel on the mod bus, hence the separate nested
     * subscriber.
     */
    @Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBus {

        private ModBus() {}

        @SubscribeEvent
        public static void registerCapabilities(RegisterCapabilitiesEvent event) {
            event.register(ProfessionData.class);
        }

        @SubscribeEvent
        public static void configReloaded(ModConfigEvent.Reloading event) {
            // resync all players when the server config is reloaded.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // Only reloads of AkumaServerConfig.SPEC matter, and nothing happens without a running
            // server. server.execute queues the resync as a server task instead of running it on
            // the thread that delivers the config event.
            if (event.getConfig().getSpec() == AkumaServerConfig.SPEC && server != null)
                server.execute(() -> AkumaProfessions.syncAll(server));
        }
    }
}
