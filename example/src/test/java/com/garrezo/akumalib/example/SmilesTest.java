/*
 * Tests SMILE items and second fruits on the shared host. The cases are a SMILE given by command
 * with a declared failure form, a blank SMILE, a SMILE eaten by a fruit user and by a plain
 * player, and second fruits allowed by holder predicates and removed by command. use puts a stack
 * in the main hand and uses it, and eat then ticks the host for the rest of the stack's use
 * duration. Players from Host.join are logged out after each test by guestsLeave. Every holder
 * predicate is unregistered in finally so that it cannot let other players take a second fruit.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.morph.ExternalMorphs;
import com.garrezo.akumalib.api.secondfruit.SecondFruits;
import com.garrezo.akumalib.api.smile.SmileData;
import com.garrezo.akumalib.api.smile.SmileForm;
import com.garrezo.akumalib.api.smile.SmileForms;
import com.garrezo.akumalib.api.smile.Smiles;
import com.garrezo.akumalib.init.AkumaItems;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.CommandAbility;
import xyz.pixelatedw.mineminenomi.abilities.sabi.RustTouchAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModFruits;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/** SMILEs: made by the command, sealed with their outcome, and eaten; second fruits. */
public class SmilesTest {

    /**
     * The fruit that the SMILEs, the declared form and the command here all refer to.
     */
    private static final ResourceLocation HITO = new ResourceLocation("mineminenomi", "hito_hito_no_mi");

    /**
     * The base mod's fruits, as its loading registers them. The stand-in registers them only once its
     * ModFruits class is first used, so a test run starting here would not find the Hito Hito no Mi.
     */
    @BeforeClass
    public static void baseModFruitsRegistered() {
        // The host is brought up first, then touching the fruit's entry makes the base mod's
        // fruits registered before any test.
        Host.get();
        ModFruits.HITO_HITO_NO_MI.get();
    }

    /**
     * Empties the slot of the first SMILE in the inventory and returns that stack, or returns the
     * empty stack if there is none.
     */
    private static ItemStack takeSmile(Inventory inventory) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(AkumaItems.SMILE.get())) {
                inventory.m_6836_(i, ItemStack.f_41583_);
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    @Test
    public void aFailedSmileGivesItsFormsMorphAndStats() {
        // A form with the axolotl walk morph and an addition of 4 to f_22276_. The test wants that
        // attribute's value to be exactly 4 higher afterwards.
        SmileForm odd = SmileForm.of(ModMorphs.AXOLOTL_WALK).stat(() -> Attributes.f_22276_, 4, AttributeModifier.Operation.ADDITION);
        SmileForms.declare(HITO, odd);
        ServerPlayer user = AbilitiesTest.fresh("Odd", 7500, 0);
        try {
            double health = user.m_21051_(Attributes.f_22276_).m_22135_();
            // The command names the user by UUID, gives HITO and asks for the failure outcome. Its
            // output is both checked and used as the message.
            String printed = Host.run("akumalib smile give " + user.m_20148_() + " " + HITO + " failure");

            assertTrue(printed, printed.contains("commands.akumalib.smile.given("));
            // The SMILE data now held by the user names the declared form's id.
            assertEquals(odd.id(), Smiles.of(user).orElseThrow().form());
            assertTrue(ExternalMorphs.has(user, ModMorphs.AXOLOTL_WALK.get()));
            assertEquals(health + 4, user.m_21051_(Attributes.f_22276_).m_22135_(), 0);
        } finally {
            AbilitiesTest.leave(user);
        }
    }

    /** Starts eating the stack as the use key does: it is held in the main hand and used; the click's tick is the first of its eating, the host's next ticks eat it. */
    static void use(ServerPlayer eater, ItemStack stack) {
        eater.m_21008_(InteractionHand.MAIN_HAND, stack);
        Host.get().use(eater);
    }

    /** Uses the stack and lets the host tick until it is eaten. */
    static void eat(ServerPlayer eater, ItemStack stack) {
        // The duration is read before use, since using may change the stack. The click is the
        // first tick, so for a 32-tick item the loop runs 31 more ticks.
        int ticks = stack.m_41779_();
        use(eater, stack);
        for (int i = 1; i < ticks; i++) Host.run("");
    }

    @Test
    public void aBlankSmileIsNotEatenAndStaysInTheHand() {
        ServerPlayer dev = Host.get().player();
        // Dev's held item is saved so the finally block can put it back in his main hand.
        ItemStack held = dev.m_21205_();
        ItemStack blank = new ItemStack(AkumaItems.SMILE.get());
        // The message count is taken first, so the first new message is the one the blank SMILE
        // sends.
        int before = dev.receivedMessages.size();
        try {
            eat(dev, blank);

            // The blank is not used up: its count is still 1 and the very same object is in the
            // hand.
            assertEquals(1, blank.m_41613_());
            assertTrue(dev.m_21205_() == blank);
            assertEquals("item.akumalib.smile.blank", RunExample.text(dev.receivedMessages.get(before)));
        } finally {
            dev.m_21008_(InteractionHand.MAIN_HAND, held);
        }
    }

    @Test
    public void aFruitUserEatingASmileDiesOfTheCurse() {
        var host = Host.get();
        ServerPlayer eater = host.join("Greedy");
        // Setting a fruit first makes the eater a fruit user before the SMILE is eaten.
        DevilFruitCapability.get(eater).orElseThrow().setDevilFruit(ModFruits.HITO_HITO_NO_MI.getId());
        // The same SMILE data the good-SMILE test eats safely, so the death comes only from
        // already holding a fruit.
        ItemStack smile = Smiles.stack(new SmileData(HITO, true, null, 100F));

        eat(eater, smile);

        // The eater has died, and the SMILE is used up to a count of 0.
        assertTrue(eater.m_21224_());
        assertEquals(0, smile.m_41613_());
    }

    /** The guests of a test log out after it. */
    @After
    public void guestsLeave() {
        // Logs out the players that Host.join added in the test.
        Host.guestsLeave();
    }

    @Test
    public void aGoodSmileEatenCountsAsItsZoan() {
        ServerPlayer eater = Host.get().join("Hungry");
        ItemStack smile = Smiles.stack(new SmileData(HITO, true, null, 100F));

        // The click plus the loop from 2 make one tick short of the full duration. For a duration
        // d that is 1 plus d minus 2 ticks, so eating is still going on and no SMILE data exists
        // yet.
        use(eater, smile);
        for (int i = 2; i < smile.m_41779_(); i++) Host.run("");
        assertTrue("still eating", eater.m_6117_() && Smiles.of(eater).isEmpty());
        // The last tick finishes eating.
        Host.run("");

        // Unlike the fruit user, a plain player survives the SMILE.
        assertTrue(eater.m_6084_());
        assertEquals(0, smile.m_41613_());
        assertEquals(HITO, Smiles.of(eater).orElseThrow().zoan());
        // The fruit data's own answer, through the SMILE mixin's hook on hasDevilFruit.
        assertTrue(DevilFruitCapability.get(eater).orElseThrow().hasDevilFruit(ModFruits.HITO_HITO_NO_MI.get()));
        // The sample for the eater is also the SMILE's zoan fruit.
        assertEquals(HITO, Smiles.sample(eater).orElseThrow());
    }

    /**
     * A second fruit is refused without a holder, refused if it matches the main fruit, and
     * refused past two powers. It is then taken away.
     */
    @Test
    public void aSecondFruitIsTakenOnlyWithAHolderAndWithinTheLimit() {
        ServerPlayer user = Host.get().join("Greedier");
        DevilFruitCapability.get(user).orElseThrow().setDevilFruit(ModFruits.KAGE_KAGE_NO_MI.getId());
        // No holder is registered yet, so even a different fruit is refused.
        assertFalse(SecondFruits.give(user, ModFruits.ITO_ITO_NO_MI.get()));

        Predicate<Player> holder = player -> player == user;
        // The holder accepts only this user, so other players stay unaffected while it is
        // registered.
        SecondFruits.registerHolder(holder);
        try {
            // Refused because it is the user's main fruit.
            assertFalse(SecondFruits.give(user, ModFruits.KAGE_KAGE_NO_MI.get()));
            assertTrue(SecondFruits.give(user, ModFruits.ITO_ITO_NO_MI.get()));
            assertEquals(ModFruits.ITO_ITO_NO_MI.getId(), SecondFruits.id(user).orElseThrow());
            // Two powers: the main fruit and the second one.
            assertEquals(2, SecondFruits.powers(user));
            // A third fruit is refused once the user already holds two.
            assertFalse(SecondFruits.give(user, ModFruits.YAMI_YAMI_NO_MI.get()));

            assertEquals(ModFruits.ITO_ITO_NO_MI.get(), SecondFruits.take(user, false, "test").orElseThrow());
            assertFalse(SecondFruits.has(user));
        } finally {
            // Unregistered even on failure, so the holder cannot grant second fruits in later
            // tests.
            SecondFruits.unregisterHolder(holder);
        }
    }

    @Test
    public void aSecondFruitRemovedByCommandTakesItsOwnAbilitiesAndLeavesTheMainOnes() {
        ServerPlayer user = Host.get().join("Twofold");
        Predicate<Player> holder = player -> player == user;
        SecondFruits.registerHolder(holder);
        try {
            // The first fruit eaten becomes the main one. With the holder registered, the second
            // becomes the second fruit.
            eat(user, new ItemStack(ModFruits.SABI_SABI_NO_MI.get()));
            eat(user, new ItemStack(ModFruits.ITO_ITO_NO_MI.get()));
            IAbilityData abilities = AbilityCapability.get(user).orElseThrow();
            assertTrue(SecondFruits.has(user));
            // CommandAbility comes with the second fruit, since the command below removes it.
            assertTrue(abilities.hasUnlockedAbility(CommandAbility.INSTANCE.get()));

            // Removes the second fruit by player name. RustTouchAbility from the main fruit must
            // stay unlocked.
            Host.run("removedf Twofold");

            assertFalse(SecondFruits.has(user));
            assertFalse(abilities.hasUnlockedAbility(CommandAbility.INSTANCE.get()));
            assertTrue(abilities.hasUnlockedAbility(RustTouchAbility.INSTANCE.get()));
        } finally {
            SecondFruits.unregisterHolder(holder);
        }
    }
}
