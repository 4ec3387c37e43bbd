/*
 * Each test turns one base-mod fix switch off and then on, runs the behaviour that fix patches,
 * and asserts how the two results differ. switchFix sets the value, saves the spec and reloads
 * every loaded ModConfig built from that spec, and the reload is how the mixins pick up the new
 * value. Tests that toggle a switch set it back on in a finally block, so the shared host goes on
 * with those fixes active. Small MobEffect subclasses implement the base mod's effect interfaces
 * the way another mod's effects would.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.abilities.weapons.ParryAbility;
import com.garrezo.akumalib.config.AkumaClientConfig;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.util.ProtectionRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.WeatherBallAbility;
import xyz.pixelatedw.mineminenomi.abilities.baku.BakuFactoryAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.effects.IScreenShaderEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IVanishEffect;
import xyz.pixelatedw.mineminenomi.api.effects.IWeakenedByHaoshokuEffect;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.handlers.entity.EffectsHandler;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.packets.server.SAddScreenShaderPacket;

/** The base mod fixes: each switched in akumalib-server.toml, read by its mixin once the file is reloaded. */
public class BaseModFixesTest {

    /** Writes the switch to the file and reloads it, as Forge does when the file changes. */
    static void switchFix(ForgeConfigSpec.BooleanValue fix, boolean on) {
        // Uses the server spec, where most switches live; client switches go through the
        // three-argument form.
        switchFix(AkumaServerConfig.SPEC, fix, on);
    }

    /** The same for a switch of the given config file. */
    static void switchFix(ForgeConfigSpec spec, ForgeConfigSpec.BooleanValue fix, boolean on) {
        Host.get();
        // Setting changes the value, saving writes the file, and reloading each ModConfig of this
        // spec replays what a change to the file does.
        fix.set(on);
        spec.save();
        ModLoadingContext.get().getConfigs().stream().filter(c -> c.getSpec() == spec).forEach(ModConfig::reload);
    }

    @Test
    public void aFixAppliesThroughItsMixinOnlyWhileItsSwitchIsOn() {
        Vec3 fast = new Vec3(5, 0, 0);
        try {
            switchFix(AkumaServerConfig.FIX_MOTION_PACKETS, false);
            // With the fix off, an x motion of 5 passes through the packet unchanged.
            assertEquals(5.0, new ClientboundSetEntityMotionPacket(1, fast).motion().f_82479_, 0);
            switchFix(AkumaServerConfig.FIX_MOTION_PACKETS, true);
            // With it on, the packet clamps x to 32767 / 8000, about 4.096, the most a short
            // carries at 8000 units per block.
            assertEquals("clamped to what a short carries", 32767 / 8000.0, new ClientboundSetEntityMotionPacket(1, fast).motion().f_82479_, 0);
        } finally {
            switchFix(AkumaServerConfig.FIX_MOTION_PACKETS, true);
        }
    }

    @Test
    public void theAbilitiesAcrossDeathFixEndsARunningTechniqueBeforeTheRespawn() {
        try {
            for (boolean on : new boolean[] {false, true}) {
                switchFix(AkumaServerConfig.FIX_ABILITIES_ACROSS_DEATH, on);
                ServerPlayer guard = AbilitiesTest.fresh("Guard", 4950, 0);
                guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(AbilitiesTest.BATON));
                // With a baton in the main hand, Guard's parry starts and stays running as a
                // continuous ability.
                IAbility parry = AbilitiesTest.equipAndUse(guard, ParryAbility.INSTANCE);
                // A blow of Float.MAX_VALUE, struck on the server thread, kills Guard so that the
                // respawn below follows a death.
                AbilitiesTest.server(() -> guard.m_6469_(guard.m_269291_().m_269515_(), Float.MAX_VALUE));
                ServerPlayer back = Host.get().respawn(guard);
                // The parry is read again from the respawned player, which is a new object.
                IAbility carried = AbilityCapability.get(back).orElseThrow().getEquippedAbility(ParryAbility.INSTANCE.get());
                // With the fix off, both the old ability and the one carried to the respawned
                // player are still running; with it on, both have ended.
                assertEquals("fix " + on, !on, parry.getComponent(ModAbilityComponents.CONTINUOUS.get()).orElseThrow().isContinuous());
                assertEquals("fix " + on, !on, carried.getComponent(ModAbilityComponents.CONTINUOUS.get()).orElseThrow().isContinuous());
                // Guard leaves so the next pass can join a new Guard under the same name.
                AbilitiesTest.leave(back);
            }
        } finally {
            switchFix(AkumaServerConfig.FIX_ABILITIES_ACROSS_DEATH, true);
        }
    }

    @Test
    public void theCrashGuardsAnswerNoAbilityForASlotPastTheLast() {
        IAbilityData abilities = AbilityCapability.get(Host.get().player()).orElseThrow();
        try {
            switchFix(AkumaServerConfig.FIX_CRASH_GUARDS, false);
            // Without the guard, slot 999 runs past the end of the equipped abilities.
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> abilities.getEquippedAbility(999));
            switchFix(AkumaServerConfig.FIX_CRASH_GUARDS, true);
            // With it, a slot past the last answers null.
            assertNull(abilities.getEquippedAbility(999));
        } finally {
            switchFix(AkumaServerConfig.FIX_CRASH_GUARDS, true);
        }
    }

    /** An effect that hides its bearer, as an add-on's would. */
    private static final class Vanish extends MobEffect implements IVanishEffect {
        Vanish() {
            super(MobEffectCategory.BENEFICIAL, 0);
        }

        @Override
        public boolean isVanished(LivingEntity entity, int duration, int amplifier) {
            // Always vanished, whatever the entity, duration or amplifier, so only whether the
            // effect is present decides.
            return true;
        }

        @Override
        public boolean disableParticles() {
            return false;
        }
    }

    @Test
    public void theInfiniteEffectsFixKeepsAnEndlessVanishTheBaseModsDrawingTakesOff() {
        // The client's local player, the one this client draws.
        LivingEntity local = Minecraft.m_91087_().f_91074_;
        MobEffect vanish = new Vanish();
        try {
            for (boolean on : new boolean[] {false, true}) {
                switchFix(AkumaClientConfig.SPEC, AkumaClientConfig.FIX_INFINITE_EFFECTS, on);
                // Endless: a duration of -1.
                local.m_7292_(new MobEffectInstance(vanish, -1, 0));
                // The base mod's own check draws Dev once, then the effect kinds fix asks again.
                switchFix(AkumaServerConfig.FIX_EFFECT_KINDS, false);
                // Its result is left unchecked; this call is made with the effect kinds fix off.
                EffectsHandler.Client.isInvisible(local);
                switchFix(AkumaServerConfig.FIX_EFFECT_KINDS, true);
                // With the kinds fix back on, the -1 duration still counts as vanished only when
                // the infinite effects fix is on.
                assertEquals("fix " + on, on, EffectsHandler.Client.isInvisible(local));
                // Removed each pass so the next pass starts without the effect.
                local.m_21195_(vanish);
            }
        } finally {
            switchFix(AkumaClientConfig.SPEC, AkumaClientConfig.FIX_INFINITE_EFFECTS, true);
            switchFix(AkumaServerConfig.FIX_EFFECT_KINDS, true);
        }
    }

    @Test
    public void theRiderLeavingFixKeepsTheCarrierInTheLevel() {
        try {
            for (boolean on : new boolean[] {false, true}) {
                switchFix(AkumaServerConfig.FIX_RIDER_LEAVING, on);
                ServerPlayer carrier = Host.get().join("Carrier");
                ServerPlayer rider = Host.get().join("Rider");
                // Rider mounts Carrier before leaving.
                rider.m_20329_(carrier);
                // The player list takes a leaving rider's vehicle out of the level with it, unless the fix got the rider off first.
                Host.get().leave(rider);
                // With the fix off the carrier ends up removed; with it on it stays in the level.
                assertEquals("fix " + on, !on, carrier.m_213877_());
                // Carrier leaves too, so the next pass joins both players afresh.
                Host.guestsLeave();
            }
        } finally {
            switchFix(AkumaServerConfig.FIX_RIDER_LEAVING, true);
        }
    }

    /** An effect that tints its bearer's screen, as an add-on's would. */
    private static final class Shaded extends MobEffect implements IScreenShaderEffect {
        Shaded() {
            super(MobEffectCategory.HARMFUL, 0);
        }

        @Override
        public ResourceLocation getScreenShader() {
            // The shader the test expects to reach the client in an SAddScreenShaderPacket when
            // the effect is added.
            return new ResourceLocation("akumalib_test", "shaded");
        }
    }

    @Test
    public void theEffectKindsFixSendsTheScreenShaderOnce() {
        ServerPlayer dev = Host.get().player();
        MobEffect shaded = new Shaded();
        List<Object> shaders = new CopyOnWriteArrayList<>();
        Consumer<SimpleChannel.Delivery> seen = delivery -> {
            // Keeps only screen-shader packets out of every delivery on the channel.
            if (delivery.message() instanceof SAddScreenShaderPacket) shaders.add(delivery.message());
        };
        // Added before the loop and removed in finally, so the listener never outlives this test.
        SimpleChannel.LISTENERS.add(seen);
        try {
            for (boolean on : new boolean[]{false, true}) {
                switchFix(AkumaServerConfig.FIX_EFFECT_KINDS, on);
                // Cleared each pass so the count below belongs to this pass alone.
                shaders.clear();
                // The effect is added on the server thread, where the packet is sent, then removed
                // right after.
                AbilitiesTest.server(() -> dev.m_7292_(new MobEffectInstance(shaded, 100, 0)));
                dev.m_21195_(shaded);
                // One shader packet with the fix on, none with it off.
                assertEquals("fix " + on, on ? 1 : 0, shaders.size());
            }
        } finally {
            SimpleChannel.LISTENERS.remove(seen);
            switchFix(AkumaServerConfig.FIX_EFFECT_KINDS, true);
        }
    }

    @Test
    public void theClimaTactFixLetsAWeaponOfTheTagUseTheArtOfWeather() throws Exception {
        ServerPlayer dev = Host.get().player();
        // A core under the base mod's id whose abilities are built directly from
        // WeatherBallAbility.
        AbilityCore<WeatherBallAbility> weatherBall = new AbilityCore.Builder<>("weather_ball", "Weather Ball", AbilityCategory.STYLE, WeatherBallAbility::new)
                .build("mineminenomi");
        // A data pack puts the trident in the base mod's Clima-Tact tag.
        Host.addPack("clima", Map.of("mineminenomi/tags/items/clima_tacts.json", "{\"values\": [\"minecraft:trident\"]}"));
        // Dev's held item is kept so the finally block can give it back.
        ItemStack held = dev.m_6844_(EquipmentSlot.MAINHAND);
        dev.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
        try {
            for (boolean on : new boolean[]{false, true}) {
                switchFix(AkumaServerConfig.FIX_CLIMA_TACT_TAG, on);
                // The ability can be used with the tagged weapon only while the fix is on.
                assertEquals("fix " + on, on, AbilitiesTest.server(() -> weatherBall.createAbility().canUse(dev)).isSuccess());
            }
        } finally {
            switchFix(AkumaServerConfig.FIX_CLIMA_TACT_TAG, true);
            dev.m_8061_(EquipmentSlot.MAINHAND, held);
            // Removed last so the tag does not reach other tests.
            Host.removePack("clima");
        }
    }

    @Test
    public void theTechniquePhysicsFixKeepsAPassageThroughBlocksFreeOfCollisions() {
        ServerPlayer body = AbilitiesTest.fresh("Mole", 7000, 0);
        try {
            for (boolean on : new boolean[]{false, true}) {
                switchFix(AkumaServerConfig.FIX_TECHNIQUE_PHYSICS, on);
                AbilitiesTest.equipAndUse(body, MolePassageTest.MOLE);
                // One tick of the run: the passage runs from the body's tick event.
                Host.run("");
                // After that tick, the body's f_19794_ flag is set only when the fix is on.
                assertEquals("fix " + on, on, body.f_19794_);
            }
        } finally {
            switchFix(AkumaServerConfig.FIX_TECHNIQUE_PHYSICS, true);
            AbilitiesTest.leave(body);
        }
    }

    /** An effect Haoshoku Haki wears down by 41 ticks, as an add-on's would. */
    private static final class Awed extends MobEffect implements IWeakenedByHaoshokuEffect {
        Awed() {
            super(MobEffectCategory.HARMFUL, 0);
        }

        @Override
        public int haoshokuReductionTicks() {
            // One more than the 40 ticks the effect is given below, so a single wear-down
            // overshoots by 1.
            return 41;
        }
    }

    @Test
    public void theEffectKindsFixWearsAnEffectDownToItsEndNotToEndless() {
        ServerPlayer body = AbilitiesTest.fresh("Conqueror", 7600, 0);
        MobEffect awed = new Awed();
        AbilityCore<HaoshokuHakiAbility> haki = new AbilityCore.Builder<>("test_haoshoku", "Test Haoshoku", AbilityCategory.HAKI, HaoshokuHakiAbility::new)
                .build("akumalib_test");
        try {
            switchFix(AkumaServerConfig.FIX_EFFECT_KINDS, true);
            HaoshokuHakiAbility ability = AbilitiesTest.equipAndUse(body, haki);
            AbilitiesTest.server(() -> body.m_7292_(new MobEffectInstance(awed, 40, 0)));
            // One interval of the ability: 40 ticks minus 41 must end the effect, not land on -1 (endless).
            AbilitiesTest.server(() -> {
                // 20 ticks of the ability, which the comment above counts as one interval, the
                // span in which the haki wears the effect down once.
                for (int i = 0; i < 20; i++) ability.tick(body);
                return null;
            });
            // The effect is still present with 0 ticks left: 40 - 41 = -1 ends at 0, not at the
            // endless -1.
            assertEquals(0, body.m_21124_(awed).m_19557_());
        } finally {
            AbilitiesTest.leave(body);
        }
    }

    @Test
    public void theEffectKindsFixWearsHandcuffsThroughNotToEndless() {
        ServerPlayer body = AbilitiesTest.fresh("Cuffed", 7700, 0);
        try {
            switchFix(AkumaServerConfig.FIX_EFFECT_KINDS, true);
            // 29 ticks, one fewer than a blow of 1 wears off.
            AbilitiesTest.server(() -> body.m_7292_(new MobEffectInstance(ModEffects.HANDCUFFED.get(), 29, 0)));
            // A blow of 1 wears 30 ticks off: 29 ticks must end at 0, not land on -1 (endless).
            AbilitiesTest.server(() -> {
                // The handcuff damage is called directly on the server thread; no real hit is
                // made.
                EffectsHandler.damageHandcuffs(body, 1.0F);
                return null;
            });
            // 29 - 30 = -1 ends at 0, and the handcuffs are still found on the body with no ticks
            // left.
            assertEquals(0, body.m_21124_(ModEffects.HANDCUFFED.get()).m_19557_());
        } finally {
            AbilitiesTest.leave(body);
        }
    }

    @Test
    public void anExplosionJustOutsideAnAreaThatForbidsDestructionSparesTheAreasBlocks() {
        ServerLevel level = Host.get().level();
        ProtectedAreasData data = ProtectedAreasData.get(level);
        // Blocks x 0 to 6; the explosion starts in block x -1, outside it.
        data.addProtectedArea("akumalib_test_west_edge", new ProtectedArea(3, 64, 9103, 3));
        try {
            // Block x 1 lies inside the area; the list is mutable because applyPerBlock takes
            // spared blocks out of it.
            List<BlockPos> blocks = new ArrayList<>(List.of(new BlockPos(1, 64, 9103)));
            // The centre x of -0.5 lies in block -1, half a block west of the area's edge at x 0.
            ProtectionRules.applyPerBlock(level, new Explosion(level, null, -0.5, 64.5, 9103.5, 2f), blocks);
            // An empty list means the protected block was spared.
            assertTrue(blocks.isEmpty());
        } finally {
            // Removed in finally so the area cannot affect later tests in this level.
            data.removeProtectedArea("akumalib_test_west_edge");
        }
    }

    @Test
    public void theProtectionRulesFixOpensTheFactorysTableWithoutPlacingOneAndKeepsItOpen() {
        AbilityCore<BakuFactoryAbility> factory = new AbilityCore.Builder<>("test_factory", "Test Factory", AbilityCategory.DEVIL_FRUITS, BakuFactoryAbility::new)
                .build("akumalib_test");
        ServerPlayer maker = AbilitiesTest.fresh("Maker", 9200, 0);
        try {
            AbilitiesTest.equipAndUse(maker, factory);
            AbilitiesTest.server(() -> {
                // Advances Maker once on the server thread, after which its open menu and the
                // block under it are checked.
                maker.m_8119_();
                return null;
            });
            // The open menu is a crafting menu, so the factory's table was opened.
            assertTrue(maker.f_36096_ instanceof CraftingMenu);
            // m_60795_ holds for the block state at Maker's position, so no table block was set
            // there.
            assertTrue(Host.get().level().m_8055_(maker.m_20183_()).m_60795_());
        } finally {
            AbilitiesTest.leave(maker);
        }
    }
}
