package com.garrezo.akumalib.events;

import com.garrezo.akumalib.api.titles.AkumaTitles;
import com.garrezo.akumalib.api.titles.TitleData;
import com.garrezo.akumalib.api.titles.TitleLoader;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event wiring for the title system.
 * <ul>
 *   <li>{@code AttachCapabilitiesEvent} - attaches {@link TitleData} to every player.</li>
 *   <li>{@code RegisterCapabilitiesEvent} - registers the {@link TitleData} capability.</li>
 *   <li>{@code PlayerEvent.Clone} - copies the title data to the new player entity.</li>
 *   <li>{@code PlayerLoggedIn} / {@code AdvancementEvent.AdvancementEarnEvent} - refreshes
 *       the player's titles.</li>
 *   <li>{@code PlayerEvent.TabListNameFormat} - appends the worn title to the tab list name.</li>
 *   <li>{@code AddReloadListenerEvent} - registers the datapack {@link TitleLoader}.</li>
 *   <li>{@code OnDatapackSyncEvent} - syncs the definitions to clients
 *       (and refreshes every player on a full sync).</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TitleEvents {

    private TitleEvents() {
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get title data; other entities never carry the capability.
        if (event.getObject() instanceof Player) {
            event.addCapability(TitleData.CAPABILITY_ID, new TitleData.Provider());
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // On death or dimension travel the old entity's capabilities are already invalidated, so
        // they are revived just long enough to copy the title data and then invalidated again.
        Player original = event.getOriginal();
        original.reviveCaps();
        // If either entity lacks the capability, nothing is copied and the new player starts with
        // fresh title data.
        AkumaTitles.getData(original).ifPresent(old -> AkumaTitles.getData(event.getEntity())
                .ifPresent(fresh -> fresh.copyFrom(old)));
        original.invalidateCaps();
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            AkumaTitles.refresh(player);
        }
    }

    @SubscribeEvent
    public static void advancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            AkumaTitles.refresh(player);
        }
    }

    /**
     * LOW priority lets handlers at normal priority set the display name first, so the title is
     * appended to their result instead of being overwritten by it.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void tabListName(PlayerEvent.TabListNameFormat event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        AkumaTitles.getWorn(player).ifPresent(title -> {
            // A null display name means no earlier handler set one, so the team-formatted name is
            // built here to keep team colours.
            Component base = event.getDisplayName() != null
                    ? event.getDisplayName()
                    : PlayerTeam.m_83348_(player.m_5647_(), player.m_7755_());
            // Result reads as the name, a dark gray " - ", then the worn title in gold, e.g.
            // "Steve - Captain".
            event.setDisplayName(Component.m_237119_()
                    .m_7220_(base)
                    .m_7220_(Component.m_237113_(" - ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(title.getName().m_6881_().m_130940_(ChatFormatting.GOLD)));
        });
    }

    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        event.addListener(TitleLoader.INSTANCE);
    }

    @SubscribeEvent
    public static void datapackSync(OnDatapackSyncEvent event) {
        // A null player means the whole server is syncing after a reload, so definitions go to
        // everyone; otherwise only the joining player receives them.
        AkumaTitles.syncDefinitions(event.getPlayerList().m_7873_(), event.getPlayer());
        if (event.getPlayer() == null) {
            // no single player: full sync, so refresh everyone online
            event.getPlayerList().m_11314_().forEach(AkumaTitles::refresh);
        }
    }

    /** Capability registration on the mod event bus. */
    @Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBus {

        private ModBus() {
        }

        @SubscribeEvent
        public static void registerTitleCapability(RegisterCapabilitiesEvent event) {
            event.register(TitleData.class);
        }
    }
}
