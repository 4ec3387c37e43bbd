/*
 * Types the mod's /profession command and its /akumalib smile and tint subcommands through
 * Host.run, as the player Dev or as a joined guest. Each test checks both the output lines and the
 * state the command leaves. Output is matched as text that contains translation keys with their
 * arguments, plus packet lines, so changing a key or the order of its arguments shows up here.
 * Each test clears or resets what it touches before starting. Tests that change a config, join a
 * guest or put an item in Dev's hand undo that in finally blocks. profession() registers the one
 * test profession on first use and returns it after that.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.entities.morph.FormTints;
import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionKind;
import com.garrezo.akumalib.api.smile.SmileData;
import com.garrezo.akumalib.api.smile.Smiles;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.init.AkumaItems;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.Test;
import xyz.pixelatedw.mineminenomi.init.ModFruits;

/**
 * The mod's commands typed as the player types them, through the dispatcher as the mod registers them.
 * Here: /profession (ProfessionEvents), /akumalib smile (Smiles), /akumalib tint (FormTints);
 * the commands WorldEventsHandler registers are in WorldCommandsTest.
 */
public class CommandsTest {

    /**
     * Id registered on first need by profession() and used as the command argument in the
     * profession tests.
     */
    private static final ResourceLocation TEST_PROFESSION = new ResourceLocation("akumalib_test", "t5_commands_trade");

    /** A profession as a dependent mod would register it (the mod registers none of its own). */
    private static synchronized Profession profession() {
        // Starts the game before the registry is read; because the method is synchronized,
        // concurrent callers share a single registration.
        Host.get();
        Profession known = AkumaProfessionRegistry.get(TEST_PROFESSION);
        if (known != null) return known;
        // Any kind will do, so the first enum constant is used.
        Profession profession = new Profession(ProfessionKind.values()[0]);
        // Once this registration is in place, later calls return the profession from the lookup
        // above and do not register it again.
        ForgeRegistry.of(AkumaProfessionRegistry.KEY).register(TEST_PROFESSION, profession);
        return profession;
    }

    @Test
    public void professionCommandsSetReadAndReset() {
        Profession trade = profession();
        ServerPlayer dev = Host.get().player();
        // Resetting first means the level checked below can only come from the set command.
        Host.run("profession reset Dev");

        String set = Host.run("profession set Dev " + TEST_PROFESSION + " 5");
        // The message is matched only up to the profession argument, so the form in which the
        // profession is shown does not matter.
        assertTrue(set, set.contains("[message] commands.akumalib.profession.set(Dev, 5, "));
        assertEquals(5, AkumaProfessions.getLevel(dev, trade));

        String got = Host.run("profession get Dev " + TEST_PROFESSION);
        assertTrue(got, got.contains("[message] commands.akumalib.profession.get(Dev, 5, "));

        String reset = Host.run("profession reset Dev");
        assertTrue(reset, reset.contains("[message] commands.akumalib.profession.reset(Dev)"));
        // After a reset the level reads 1, not 0.
        assertEquals(1, AkumaProfessions.getLevel(dev, trade));
    }

    @Test
    public void professionCommandErrors() {
        profession();
        // profession() runs first so the game and the test profession exist; the unregistered id
        // is refused with a message that names it.
        String unknown = Host.run("profession set Dev akumalib:no_such_trade 3");
        assertTrue(unknown, unknown.contains("[message] commands.akumalib.profession.unknown(akumalib:no_such_trade)"));
    }

    @Test
    public void tintCommandSetsReadsAndClearsParts() {
        ServerPlayer dev = Host.get().player();
        // Clearing every part first gives a known empty tint set for the checks below.
        Host.run("akumalib tint Dev clear");

        // Given only a colour name, the command fills in the rest: red is shown as #E0403A at 90%
        // with multiply, and the stored head layer must carry that colour and mode.
        String set = Host.run("akumalib tint Dev set head red");
        assertTrue(set, set.contains("[packet] SyncFormTintPacket -> client"));
        assertTrue(set, set.contains("[message] commands.akumalib.tint.set(head, Dev, #E0403A 90% multiply)"));
        FormTints.Layer head = FormTints.of(dev).get(FormTints.Part.HEAD);
        assertEquals(0xE0403A, head.colour());
        assertEquals(FormTints.Mode.MULTIPLY, head.mode());

        // The full form gives colour 00ff00, strength 50, which is stored as 0.5F, mode gradient
        // and the blue preset as the second colour; the read-back below prints that second colour
        // as #4565D8.
        Host.run("akumalib tint Dev set tail 00ff00 50 gradient blue");
        assertEquals(new FormTints.Layer(0x00FF00, 0.5F, FormTints.Mode.GRADIENT, FormTints.Preset.BLUE.colour),
                FormTints.of(dev).get(FormTints.Part.TAIL));
        String read = Host.run("akumalib tint Dev");
        assertTrue(read, read.contains("commands.akumalib.tint.get(Dev, ") && read.contains("tail #00FF00 #4565D8 50% gradient"));

        // Clearing one named part removes only that key, and the tail set above stays.
        String cleared = Host.run("akumalib tint Dev clear head");
        assertTrue(cleared, cleared.contains("[message] commands.akumalib.tint.cleared(head, Dev)"));
        assertFalse(FormTints.of(dev).containsKey(FormTints.Part.HEAD));
        assertTrue(FormTints.of(dev).containsKey(FormTints.Part.TAIL));

        // With no part named, clear removes every part, and reading the tints then gives the none
        // message.
        Host.run("akumalib tint Dev clear");
        String none = Host.run("akumalib tint Dev");
        assertTrue(none, none.contains("[message] commands.akumalib.tint.none(Dev)"));
    }

    @Test
    public void tintCommandErrors() {
        ServerPlayer dev = Host.get().player();
        Host.run("akumalib tint Dev clear");
        // Each bad argument is reported under its own key along with the rejected text: an unknown
        // colour, then an unknown part, then an unknown mode.
        String colour = Host.run("akumalib tint Dev set head zzzzzz");
        assertTrue(colour, colour.contains("commands.akumalib.tint.unknown_colour(zzzzzz)"));
        String part = Host.run("akumalib tint Dev set nose red");
        assertTrue(part, part.contains("commands.akumalib.tint.unknown_part(nose)"));
        String mode = Host.run("akumalib tint Dev set head red 50 sparkle");
        assertTrue(mode, mode.contains("commands.akumalib.tint.unknown_mode(sparkle)"));
        // Because the tints were cleared at the start, an empty map shows that none of the three
        // refused commands stored anything.
        assertTrue("a refused tint changes nothing", FormTints.of(dev).isEmpty());
    }

    @Test
    public void belowTheTintLevelAPlayerTintsOnlyHimselfWhileTheConfigAllows() {
        // A player without the level types the command: the run's Dev has level 4, so a guest who joined types it.
        ServerPlayer tinter = Host.get().join("Tinter");
        // The config value is saved so that finally can restore it.
        boolean self = AkumaServerConfig.FORM_TINT_SELF.get();
        try {
            AkumaServerConfig.FORM_TINT_SELF.set(true);
            // @s targets the player running the command, and lines sent to this guest appear in
            // the output prefixed with its name.
            String own = Host.run(tinter, "akumalib tint @s set head red");
            assertTrue(own, own.contains("[message to Tinter] commands.akumalib.tint.set(head, Tinter, "));
            assertEquals(0xE0403A, FormTints.of(tinter).get(FormTints.Part.HEAD).colour());
            // Targeting another player is refused with self_only even while self-tinting is
            // allowed.
            String other = Host.run(tinter, "akumalib tint Dev clear");
            assertTrue(other, other.contains("[message to Tinter] commands.akumalib.tint.self_only"));

            AkumaServerConfig.FORM_TINT_SELF.set(false);
            // With self-tinting off, the test only checks that some message reached Tinter; the
            // head tint set earlier must still be there.
            String refused = Host.run(tinter, "akumalib tint @s clear");
            assertTrue(refused, refused.contains("[message to Tinter] "));
            assertTrue("the command is not his to run", FormTints.of(tinter).containsKey(FormTints.Part.HEAD));
        } finally {
            AkumaServerConfig.FORM_TINT_SELF.set(self);
            // The config is restored and the guest leaves even if an assertion failed.
            Host.get().leave(tinter);
        }
    }

    @Test
    public void smileMakeGivesASmileThatIdentifyNames() {
        // The base mod's fruits are registered when its ModFruits class loads, as the base mod would have done at start.
        ResourceLocation hito = ModFruits.HITO_HITO_NO_MI.getId();
        ServerPlayer dev = Host.get().player();

        // Every SMILE already in Dev's inventory is removed so that smileSlot below finds the one
        // this command makes.
        for (int i = 0; i < dev.m_150109_().m_6643_(); i++) {
            if (dev.m_150109_().m_8020_(i).m_150930_(AkumaItems.SMILE.get())) dev.m_150109_().m_6836_(i, ItemStack.f_41583_);
        }
        // The success argument is what makes success() true on the SMILE's data, as checked below.
        String made = Host.run("akumalib smile make Dev " + hito + " success");
        assertTrue(made, made.contains("[message] commands.akumalib.smile.made(Dev, "));
        int slot = smileSlot(dev);
        assertTrue("a SMILE is in Dev's inventory", slot >= 0);
        ItemStack smile = dev.m_150109_().m_8020_(slot);
        Optional<SmileData> data = Smiles.of(smile);
        assertTrue(data.isPresent());
        assertEquals(hito, data.get().zoan());
        assertTrue(data.get().success());

        // The SMILE is moved from its slot into the main hand because identify acts on the held
        // item, as the not_held error in smileCommandErrors shows.
        dev.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        dev.m_21008_(InteractionHand.MAIN_HAND, smile);
        try {
            // A newly made SMILE starts unidentified, so the change checked below comes from the
            // identify command.
            assertFalse(Smiles.isIdentified(smile));
            String identified = Host.run("akumalib smile identify");
            assertTrue(identified, identified.contains("[message] commands.akumalib.smile.identified.success("));
            assertTrue(Smiles.isIdentified(smile));
        } finally {
            // The hand is emptied in finally so later tests do not start out holding the SMILE.
            dev.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    public void smileCommandErrors() {
        ServerPlayer dev = Host.get().player();
        // Counting before and after shows that a refused make gives nothing.
        int smiles = smiles(dev);
        String stone = Host.run("akumalib smile make Dev minecraft:stone");
        assertTrue(stone, stone.contains("[message] commands.akumalib.smile.not_a_zoan(minecraft:stone)"));
        assertEquals("nothing is given for a non-Zoan", smiles, smiles(dev));
        // Whatever Dev was holding is saved here and put back in finally.
        ItemStack held = dev.m_21205_();
        dev.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        try {
            String notHeld = Host.run("akumalib smile identify");
            assertTrue(notHeld, notHeld.contains("[message] commands.akumalib.smile.not_held"));
        } finally {
            dev.m_21008_(InteractionHand.MAIN_HAND, held);
        }
    }

    /**
     * Counts the slots that hold a SMILE stack, not the items, so a stack of several counts once.
     */
    private static int smiles(ServerPlayer player) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(AkumaItems.SMILE.get())) count++;
        }
        return count;
    }

    /**
     * Returns the first slot that holds a SMILE, or -1 if there is none; the caller asserts the
     * result is not negative.
     */
    private static int smileSlot(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(AkumaItems.SMILE.get())) return i;
        }
        return -1;
    }
}
