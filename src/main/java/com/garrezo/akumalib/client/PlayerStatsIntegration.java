package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.smile.Smiles;
import com.garrezo.akumalib.init.AkumaItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.ui.screens.PlayerStatsScreen;
import xyz.pixelatedw.mineminenomi.ui.widget.PlankButton;

/**
 * Adds AkumaLib's professions, titles and race sheet planks to Mine Mine no Mi's player-stats screen, and shows the
 * Smile line there.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerStatsIntegration {

    private static final int PLANK_W = 80;
    private static final int PLANK_H = 26;
    private static final int SPACING = 60;

    private PlayerStatsIntegration() {}

    @SubscribeEvent
    public static void screenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof PlayerStatsScreen stats)) {
            return;
        }
        // The screen's own planks and ours are laid out together as one row.
        List<PlankButton> planks = new ArrayList<>();
        // Collected before ours are added, so the screen's own planks keep their order at the left
        // of the row.
        for (GuiEventListener widget : event.getListenersList()) {
            if (widget instanceof PlankButton plank) planks.add(plank);
        }

        // Each button only shows when there is something behind it.
        if (!AkumaProfessionRegistry.all().isEmpty()) {
            // Position 0, 0 is a placeholder; the row loop below sets the real place.
            PlankButton professions = new PlankButton(0, 0, PLANK_W, PLANK_H,
                    Component.m_237115_("akumalib.professions.title"),
                    button -> Minecraft.m_91087_().m_91152_(new ProfessionsScreen(stats)));
            event.addListener(professions);
            planks.add(professions);
        }
        if (!ClientTitles.all().isEmpty()) {
            PlankButton titles = new PlankButton(0, 0, PLANK_W, PLANK_H,
                    Component.m_237115_("akumalib.titles.title"),
                    button -> Minecraft.m_91087_().m_91152_(new TitlesScreen(stats)));
            event.addListener(titles);
            planks.add(titles);
        }
        PlankButton raceSheet = new PlankButton(0, 0, PLANK_W, PLANK_H,
                Component.m_237115_("akumalib.race_sheet.title"),
                button -> Minecraft.m_91087_().m_91152_(new RaceSheetScreen(stats)));
        event.addListener(raceSheet);
        planks.add(raceSheet);
        // With fewer than two buttons the gaps formula would divide by zero — use the default spacing instead.
        int spacing = planks.size() < 2 ? SPACING : Math.min(SPACING, (stats.f_96543_ - 16 - PLANK_W) / (planks.size() - 1));
        // The last plank starts at (count − 1) × spacing and adds its own 80 px; e.g. 3 planks at
        // 60 spacing make a 200 px row.
        int rowWidth = (planks.size() - 1) * spacing + PLANK_W;
        int rowX = stats.f_96543_ / 2 - rowWidth / 2;
        // Three quarters down the screen, lifted 10 px so the lowered planks still fit.
        int y = stats.f_96544_ - stats.f_96544_ / 4 - 10;
        // Every other plank sits 30 px lower.
        for (int i = 0; i < planks.size(); i++) {
            planks.get(i).m_252865_(rowX + i * spacing);
            // Alternating heights let neighbouring planks overlap sideways when spacing is below
            // the 80 px plank width.
            planks.get(i).m_253211_(y + (i % 2) * 30);
        }
    }

    /** Shows which Zoan the player's Smile gave, or that it failed, on the stats screen. */
    @SubscribeEvent
    public static void screenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof PlayerStatsScreen stats)) {
            return;
        }
        // No player exists before a world is joined.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        Smiles.of(player).ifPresent(data -> {
            // An unregistered Zoan id is treated as null, so the raw id is shown instead of a name.
            Item fruit = ForgeRegistries.ITEMS.containsKey(data.zoan()) ? ForgeRegistries.ITEMS.getValue(data.zoan()) : null;
            Component done = Component.m_237110_(data.success() ? "akumalib.smile.eaten" : "akumalib.smile.eaten.failed",
                    fruit == null ? data.zoan().toString() : fruit.m_41466_());
            boolean awakened = DevilFruitCapability.get(player).map(cap -> cap.hasAwakenedFruit()).orElse(false);
            // Drawn to the left of the stats book, next to the Smile item.
            int left = (stats.f_96543_ - 256) / 2;
            int top = (stats.f_96544_ - 256) / 2;
            RendererHelper.drawStringWithBorder(stats.getMinecraft().f_91062_, event.getGuiGraphics(),
                    ChatFormatting.BOLD + done.getString(), left - 28, top + 154, awakened ? 15509033 : -1);
            event.getGuiGraphics().m_280480_(new ItemStack(AkumaItems.SMILE.get()), left - 50, top + 150);
        });
    }
}
