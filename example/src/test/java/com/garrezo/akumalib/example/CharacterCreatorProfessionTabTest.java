/*
 * Drives the base mod's character creator with the creator book turned off and professions in crew
 * mode, steps its profession page to a test profession, and checks that finishing sends a
 * ChooseProfessionPacket, records that profession as the player's choice and closes the screen.
 * The two config values are saved first, and the player's professions are reset and synced on both
 * sides. The finally block puts all of this back so later tests start from the same state.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionKind;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.config.AkumaClientConfig;
import com.garrezo.akumalib.config.AkumaServerConfig;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.Test;
import xyz.pixelatedw.mineminenomi.ui.screens.CharacterCreatorScreen;

/** The base mod's character creator, opened without the creator book: in crew mode it gains a profession page. */
public class CharacterCreatorProfessionTabTest {

    /**
     * Id of a CRAFTING profession that the test registers only if the registry does not already
     * have it, so a second run in the same game reuses it.
     */
    private static final ResourceLocation SMITH = new ResourceLocation("t9creator", "smith");

    /** The visible buttons of the screen whose text is the key. */
    private static List<Button> buttons(Screen screen, String key) {
        List<Button> out = new ArrayList<>();
        for (GuiEventListener child : screen.m_6702_()) {
            // Keeps only Button children whose f_93624_ flag is set and whose text, passed through
            // RunExample.text, equals the key exactly, so an empty list means no such button.
            if (child instanceof Button b && b.f_93624_ && RunExample.text(b.m_6035_()).equals(key)) out.add(b);
        }
        return out;
    }

    @Test
    public void theProfessionPageStepsToAProfessionThatFinishingSends() {
        ServerPlayer dev = Host.get().player();
        Profession smith = AkumaProfessionRegistry.get(SMITH);
        // Registering only on a miss keeps the same id from being registered twice when the test
        // runs again in one game.
        if (smith == null) {
            smith = new Profession(ProfessionKind.CRAFTING);
            ((IForgeRegistry<Profession>) AkumaProfessionRegistry.REGISTRY.get()).register(SMITH, smith);
        }
        Minecraft mc = Minecraft.m_91087_();
        // Both old values are read before they are changed so that finally can restore them.
        boolean book = AkumaClientConfig.CREATOR_BOOK.get();
        ProfessionMode mode = AkumaServerConfig.PROFESSION_MODE.get();
        AkumaClientConfig.CREATOR_BOOK.set(false);
        AkumaServerConfig.PROFESSION_MODE.set(ProfessionMode.CREW);
        // Starting from a reset and synced state means the chosen profession checked at the end
        // can only come from the finish button.
        AkumaProfessions.reset(dev);
        AkumaProfessions.sync(dev);
        try {
            CharacterCreatorScreen screen = new CharacterCreatorScreen();
            mc.m_91152_(screen);
            List<Button> tab = buttons(screen, "akumalib.character_creator.profession");
            // Exactly one tab is expected, so a missing tab or a duplicated tab both fail here.
            assertEquals(1, tab.size());
            tab.get(0).m_5691_();

            // The arrows step from the random slot through the professions sorted by id.
            List<Profession> sorted = new ArrayList<>(AkumaProfessionRegistry.all());
            // Disabled professions are dropped so that this list matches, in order, what the
            // arrows step through.
            sorted.removeIf(p -> AkumaProfessions.isDisabled(mc.f_91074_, p));
            sorted.sort(Comparator.comparing(p -> p.getId().toString()));
            // One step from the random slot reaches index 0, so a profession at index k takes k+1
            // steps; at index 2, for example, i runs over 0, 1 and 2 and the arrow is used three
            // times.
            for (int i = 0; i <= sorted.indexOf(smith); i++) buttons(screen, ">").get(0).m_5691_();

            // Output is cleared here so the packet line checked next can only come from finishing.
            Host.OUTPUT.clear();
            buttons(screen, "gui.mineminenomi.finish").get(0).m_5691_();
            assertTrue(Host.OUTPUT.toString(), Host.OUTPUT.contains("[packet] ChooseProfessionPacket -> server"));
            assertSame(smith, AkumaProfessions.getChosen(dev).orElse(null));
            assertEquals(null, mc.f_91080_);
        } finally {
            // Restoring inside finally means a failed assertion still leaves the configs, the
            // professions and the open screen as they were.
            AkumaClientConfig.CREATOR_BOOK.set(book);
            AkumaServerConfig.PROFESSION_MODE.set(mode);
            AkumaProfessions.reset(dev);
            AkumaProfessions.sync(dev);
            mc.m_91152_(null);
        }
    }
}
