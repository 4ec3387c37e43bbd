/*
 * Exercises the library's abilities inside the running host game. Each test logs in guests through
 * fresh(), runs abilities as the server logical side through server(), equipAndUse() and tick(),
 * and checks health, effects, blocks, packets or client copies. Dev and the level are reached
 * through Host.get() by every test, so tests undo in finally blocks what they changed: guests,
 * blocks, config values, world fruit entries and the server and client copies of Dev's
 * capabilities. The static initializer registers the baton item, two ability cores and a small
 * data pack before any test runs.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.abilities.Awakenings;
import com.garrezo.akumalib.api.abilities.CarryAbility;
import com.garrezo.akumalib.api.abilities.ConditionalStatPassiveAbility;
import com.garrezo.akumalib.api.abilities.ExtraLivesAbility;
import com.garrezo.akumalib.api.abilities.LogiaTerrain;
import com.garrezo.akumalib.api.abilities.LogiaTerrainLand;
import com.garrezo.akumalib.api.abilities.LogiaTerrainSpread;
import com.garrezo.akumalib.api.abilities.LogiaTerrainTiers;
import com.garrezo.akumalib.api.abilities.ZoneAbility;
import com.garrezo.akumalib.api.abilities.weapons.FlurryAbility;
import com.garrezo.akumalib.api.abilities.weapons.KnockoutBlowAbility;
import com.garrezo.akumalib.api.abilities.weapons.ParryAbility;
import com.garrezo.akumalib.api.abilities.weapons.SpearChargeAbility;
import com.garrezo.akumalib.api.abilities.weapons.SpearThrowAbility;
import com.garrezo.akumalib.api.abilities.weapons.SpearWhirlAbility;
import com.garrezo.akumalib.api.abilities.weapons.SweepAbility;
import com.garrezo.akumalib.api.abilities.weapons.ThrustAbility;
import com.garrezo.akumalib.api.abilities.weapons.WeaponTechniques;
import com.garrezo.akumalib.api.animations.IHandAnimation;
import com.garrezo.akumalib.api.common.AkumaShapes;
import com.garrezo.akumalib.api.common.DoubleJumps;
import com.garrezo.akumalib.api.common.TemporaryBlocks;
import com.garrezo.akumalib.api.effects.AkumaReactions;
import com.garrezo.akumalib.api.entities.TornGroundEntity;
import com.garrezo.akumalib.api.entities.projectiles.ThrownSpearProjectile;
import com.garrezo.akumalib.api.races.AkumaTraits;
import com.garrezo.akumalib.api.races.BaseRaceTraits;
import com.garrezo.akumalib.init.AkumaEntities;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.DoubleJumpPacket;
import com.garrezo.akumalib.network.ShowFruitRegisterPacket;
import com.garrezo.akumalib.util.FruitRegister;
import com.garrezo.akumalib.util.GroundLayers;
import com.garrezo.akumalib.util.HakiCost;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.gomu.GearFifthAbility;
import xyz.pixelatedw.mineminenomi.abilities.gomu.GomuGomuNoGigantAbility;
import xyz.pixelatedw.mineminenomi.abilities.sabi.RustTouchAbility;
import xyz.pixelatedw.mineminenomi.abilities.yami.AbsorbedBlocksAbility;
import xyz.pixelatedw.mineminenomi.abilities.yami.BlackHoleAbility;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.entities.SphereEntity;
import xyz.pixelatedw.mineminenomi.handlers.ability.ComponentsHandler;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModDamageSources;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModFruits;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.packets.client.ability.CEquipAbilityPacket;
import xyz.pixelatedw.mineminenomi.ui.screens.AbilitiesListScreen;

/**
 * The weapon techniques used the way the base mod uses an equipped ability (use, then the user's ticks),
 * haki cost, zones, double jumps, awakenings, temporary block groups and the Logia terrain.
 */
public class AbilitiesTest {

    /**
     * A baton and a spear. The spear is the trident, which the mod's spear tag holds as the host loads it; the mod's
     * baton tag is empty (an add-on's pack fills it), so the test's baton is put in it by such a pack, added for the run.
     */
    static final Item BATON = new Item(new Item.Properties());
    /**
     * Used as the spear without any registration of its own, because the spear tag already holds
     * it; only BATON needs the registration and the pack below.
     */
    static final Item SPEAR = Items.f_42713_;

    static {
        // Host.get() runs before anything below writes to a registry or adds a pack.
        Host.get();
        ResourceLocation id = new ResourceLocation("akumalib_test", "baton");
        // The containsKey guard skips the registration when the id is already present. The id must
        // match the akumalib_test:baton entry in the tag file added below.
        if (!ForgeRegistries.ITEMS.containsKey(id)) ForgeRegistries.ITEMS.register(id, BATON);
        // The abilities Dev's client makes its own copy of from the server's sync.
        for (AbilityCore<?> synced : List.of(Lives.CORE, Gesture.CORE)) {
            // Each core goes in under its own registry key, again only when absent; later tests
            // look up Lives and Gesture copies on Dev's client.
            if (!WyRegistry.ABILITIES.get().containsKey(synced.getRegistryKey())) WyRegistry.ABILITIES.get().register(synced.getRegistryKey(), synced);
        }
        try {
            // The pack's one tag file puts akumalib_test:baton in the mod's batons tag, so the
            // baton techniques accept BATON. The IOException is rethrown unchecked because a
            // static initializer may not throw a checked exception.
            Host.addPack("batons", Map.of("akumalib/tags/items/batons.json", "{\"values\": [\"akumalib_test:baton\"]}"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A fresh player joined in the overworld as a guest, far from Dev. */
    static ServerPlayer fresh(String name, double x, double z) {
        // The guest joins through the host under the given name, and its callers log it out in
        // finally blocks. The 200 set on the next two lines is the full health from which hurt()
        // and the exact checks (200 - 15, 200 - 8 * SOAKED_LIGHTNING, Sturdy's 200 and 210)
        // measure.
        ServerPlayer body = Host.get().join(name);
        body.m_21051_(Attributes.f_22276_).m_22100_(200);
        body.m_21153_(200);
        // Feet at y 64, the height the shell test reckons from; x and z come from the caller, and
        // the tests place targets a few blocks along z or x from it.
        body.m_6034_(x, 64, z);
        // On the ground from the start: the spear charge test shows that m_6853_(false) makes a
        // ground-bound use fail with need_ground.
        body.m_6853_(true);
        return body;
    }

    /** The players this test logged in log out, and the other bodies it made are taken out of the level. */
    static void leave(Entity... bodies) {
        // Players log out through the host's leave; any other entity is only taken out of the
        // collection getAllEntities returns.
        for (Entity body : bodies) {
            if (body instanceof ServerPlayer player) Host.get().leave(player);
            else Host.get().level().getAllEntities().remove(body);
        }
    }

    /**
     * Runs the task as the server logical side and returns its value, so ability code that asks
     * EffectiveSide takes its server path; work with no result returns null to fit the Supplier.
     */
    static <T> T server(Supplier<T> task) {
        return EffectiveSide.runAs(LogicalSide.SERVER, task);
    }

    /** Equips the technique in the user's first slot and uses it, as the base mod does on the use key. */
    static IAbility equipAndUse(LivingEntity user, RegistryObject<? extends AbilityCore<?>> technique) {
        return equipAndUse(user, technique.get());
    }

    /** The same for an ability's core. */
    static <A extends IAbility> A equipAndUse(LivingEntity user, AbilityCore<A> core) {
        // A new instance on each call, equipped in slot 0 before its use so a lookup of the user's
        // equipped abilities finds it; the same instance is returned so a test can keep driving
        // it.
        A ability = core.createAbility();
        AbilityCapability.get(user).orElseThrow().setEquippedAbility(0, ability);
        server(() -> {
            ability.use(user);
            return null;
        });
        return ability;
    }

    /** Ticks the user as the level does; the base mod ticks its equipped abilities from the living tick. */
    private static void tick(LivingEntity user, int ticks) {
        server(() -> {
            // Only this user's tick runs, once per count, as the server side; nothing else in the
            // level advances here.
            for (int i = 0; i < ticks; i++) user.m_8119_();
            return null;
        });
    }

    private static boolean hurt(LivingEntity target) {
        // Damaged means health below its maximum; fresh() starts guests at full health, so any hit
        // shows here, though not its size.
        return target.m_21223_() < target.m_21233_();
    }

    @Test
    public void theAwakeningAndProfessionTabsAreAddedOnce() {
        // The tabs are the names of the AbilityCategory constants; a category added twice would
        // count 2 in the checks below.
        List<String> tabs = new ArrayList<>();
        for (AbilityCategory category : AbilityCategory.values()) tabs.add(category.name());

        assertEquals(1, tabs.stream().filter("AWAKENING"::equals).count());
        assertEquals(1, tabs.stream().filter("PROFESSION"::equals).count());
        // The library's awakening category is the very enum constant found by that name.
        assertSame(AbilityCategory.valueOf("AWAKENING"), Awakenings.CATEGORY);
    }

    @Test
    public void techniquesAreRegisteredAsStylesAndRefusedWithoutTheirWeapon() {
        Host.get();
        ServerPlayer user = fresh("Bare", 4000, 0);
        try {
            // Four baton and four spear techniques; membership in batons decides which weapon,
            // refusal message and fitting item each one is checked against below.
            List<RegistryObject<? extends AbilityCore<?>>> batons = List.of(KnockoutBlowAbility.INSTANCE, FlurryAbility.INSTANCE, SweepAbility.INSTANCE, ParryAbility.INSTANCE);
            List<RegistryObject<? extends AbilityCore<?>>> spears = List.of(ThrustAbility.INSTANCE, SpearChargeAbility.INSTANCE, SpearWhirlAbility.INSTANCE, SpearThrowAbility.INSTANCE);
            List<RegistryObject<? extends AbilityCore<?>>> all = new ArrayList<>(batons);
            all.addAll(spears);
            for (RegistryObject<? extends AbilityCore<?>> technique : all) {
                AbilityCore<?> core = technique.get();
                // Each core's registry key is in the akumalib namespace with the same path as its
                // RegistryObject id, and each is filed under STYLE.
                assertEquals(new ResourceLocation("akumalib", technique.getId().m_135815_()), core.getRegistryKey());
                assertEquals(AbilityCategory.STYLE, core.getCategory());

                boolean baton = batons.contains(technique);
                assertSame(baton ? WeaponTechniques.Weapon.BATON : WeaponTechniques.Weapon.SPEAR, WeaponTechniques.weaponOf(core));

                // Bare handed, and with the other weapon, the use is refused with the weapon's message.
                for (ItemStack held : List.of(ItemStack.f_41583_, new ItemStack(baton ? SPEAR : BATON))) {
                    // The main hand is set before each check, first to nothing (the bare-handed
                    // case) and then to the other weapon kind; each check uses a newly created
                    // ability.
                    user.m_8061_(EquipmentSlot.MAINHAND, held);
                    IAbility ability = core.createAbility();
                    Result result = ability.canUse(user);
                    assertTrue(core + " with " + held, result.isFail());
                    assertEquals("ability.akumalib.message." + (baton ? "need_baton" : "need_spear"), RunExample.text(result.getMessage()));
                }
                // With its own weapon the same kind of new ability passes canUse: BATON for a
                // baton technique, SPEAR for a spear one.
                user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(baton ? BATON : SPEAR));
                assertTrue(core + " with its weapon", core.createAbility().canUse(user).isSuccess());
            }
        } finally {
            leave(user);
        }
    }

    @Test
    public void knockoutBlowStrikesOnReleaseAndStuns() {
        ServerPlayer user = fresh("Batter", 4100, 0);
        ServerPlayer target = fresh("Target", 4100, 2);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BATON));
            IAbility ability = equipAndUse(user, KnockoutBlowAbility.INSTANCE);
            // CHARGE - 1 ticks of wind-up leave the target untouched; the one tick after them is
            // the release, after which the hurt, the PARALYSIS effect and the refusal of another
            // use must all hold.
            tick(user, (int) KnockoutBlowAbility.CHARGE - 1);
            assertFalse("nothing lands during the wind-up", hurt(target));
            tick(user, 1);
            assertTrue(hurt(target));
            assertTrue(target.m_21023_(ModEffects.PARALYSIS.get()));
            // Right after the blow lands, canUse fails, so it cannot be chained straight into a
            // second one.
            assertTrue(ability.canUse(user).isFail());
        } finally {
            leave(user, target);
        }
    }

    @Test
    public void flurryLandsThreeBlows() {
        ServerPlayer user = fresh("Flurrier", 4200, 0);
        ServerPlayer target = fresh("Target", 4200, 2);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BATON));
            equipAndUse(user, FlurryAbility.INSTANCE);
            int blows = 0;
            float health = target.m_21223_();
            // BLOWS * BEAT ticks cover the blows, and two extra ticks would catch a blow after the
            // last; a tick counts once however much health it took, so the total must equal BLOWS
            // exactly.
            for (int i = 0; i < FlurryAbility.BLOWS * FlurryAbility.BEAT + 2; i++) {
                tick(user, 1);
                if (target.m_21223_() < health) blows++;
                health = target.m_21223_();
            }
            assertEquals(FlurryAbility.BLOWS, blows);
        } finally {
            leave(user, target);
        }
    }

    @Test
    public void aPricedTechniquePaysItsHakiAndIsRefusedOnceOverused() {
        ServerPlayer user = fresh("Priced", 4150, 0);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BATON));
            IAbility ability = KnockoutBlowAbility.INSTANCE.get().createAbility();
            // The cost is put on this one instance, which is then equipped and used by hand,
            // because equipAndUse would create a new ability without it.
            HakiCost.perUse((Ability) ability, 5);
            AbilityCapability.get(user).orElseThrow().setEquippedAbility(0, ability);
            IHakiData haki = HakiCapability.get(user).orElseThrow();
            server(() -> {
                ability.use(user);
                return null;
            });
            // A fresh guest starts with no overuse, so one use priced at 5 leaves exactly 5.
            assertEquals(5, haki.getHakiOveruse());

            // At the maximum overuse the next canUse is refused with the haki_overuse translation
            // key, read through RunExample.text.
            haki.setHakiOveruse(haki.getMaxOveruse());
            assertEquals("ability.message.haki_overuse", RunExample.text(ability.canUse(user).getMessage()));
        } finally {
            leave(user);
        }
    }

    @Test
    public void aHumanLineageBlowTrainsAQuarterMoreBusoshokuHaki() {
        ServerPlayer human = fresh("Lineage", 8100, 0);
        ServerPlayer other = fresh("Other", 8100, 4);
        ServerPlayer struck = fresh("Struck", 8100, 2);
        ServerPlayer hit = fresh("Hit", 8100, 6);
        try {
            // Only the human gets the human lineage; the graft's returned collection must be empty
            // before any blow.
            assertTrue(server(() -> AkumaTraits.graft(human, BaseRaceTraits.HUMAN)).isEmpty());
            server(() -> {
                // Two equal blows, the grafted human's on one target and a plain guest's on
                // another, so the only difference in trained experience is the lineage.
                human.m_5706_(struck);
                other.m_5706_(hit);
                return null;
            });
            float trained = HakiCapability.get(other).orElseThrow().getBusoshokuHakiExp();
            assertTrue(trained > 0);
            // The plain guest's experience is the baseline and the human's must be that times
            // GROWTH within 1e-6; a baseline of 2 would demand 2 * GROWTH.
            assertEquals(trained * BaseRaceTraits.GROWTH, HakiCapability.get(human).orElseThrow().getBusoshokuHakiExp(), 1e-6f);
        } finally {
            leave(human, other, struck, hit);
        }
    }

    /** An ability that hides the user's hand while it runs, as a dependent mod would define one. */
    private static final class Gesture extends Ability implements IHandAnimation {
        /**
         * The static initializer registers this core under akumalib_test so Dev's client can build
         * its own copy from the sync.
         */
        static final AbilityCore<Gesture> CORE = new AbilityCore.Builder<>("test_gesture", "Test Gesture", AbilityCategory.DEVIL_FRUITS, Gesture::new)
                .build("akumalib_test");

        Gesture(AbilityCore<Gesture> core) {
            super(core);
            ContinuousComponent continuity = new ContinuousComponent(this);
            this.addComponents(continuity);
            // Each use triggers continuity; the hand test's first use starts the gesture and its
            // second ends it.
            this.addUseEvent((entity, ability) -> continuity.triggerContinuity(entity));
        }

        @Override
        public boolean DisableHandOfPlayer() {
            return true;
        }
    }

    @Test
    public void aHandAbilityInUseHidesDevsHandOnHisClient() {
        ServerPlayer dev = Host.get().player();
        Gesture gesture = Gesture.CORE.createAbility();
        // Slot 8 stays clear of slot 0, which equipAndUse writes; the server equip reaches Dev's
        // client copy, so finally clears both.
        AbilityCapability.get(dev).orElseThrow().setEquippedAbility(8, gesture);
        try {
            for (boolean running : new boolean[] {true, false}) {
                server(() -> {
                    gesture.use(dev);
                    return null;
                });
                RenderHandEvent hand = new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), type -> new BufferBuilder(0), 0xF000F0, 0, ItemStack.f_41583_);
                // The hand event is posted as the client, and EVENT_BUS.post answers whether it
                // was cancelled: true while the gesture runs, false after the second use stopped
                // it.
                assertEquals("running " + running, running, EffectiveSide.runAs(LogicalSide.CLIENT, () -> MinecraftForge.EVENT_BUS.post(hand)));
            }
        } finally {
            AbilityCapability.get(dev).orElseThrow().setEquippedAbility(8, null);
            AbilityCapability.get(Minecraft.m_91087_().f_91074_).orElseThrow().setEquippedAbility(8, null);
        }
    }

    @Test
    public void sweepHitsAllAroundAndBlocksMovement() {
        ServerPlayer user = fresh("Sweeper", 4300, 0);
        ServerPlayer behind = fresh("Behind", 4300, -2);
        ServerPlayer far = fresh("Far", 4300, 8);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BATON));
            // The sweep lands on use alone, with no ticks: behind, 2 blocks along -z at the user's
            // back, is hit, while far, 8 blocks away, is out of reach.
            equipAndUse(user, SweepAbility.INSTANCE);
            assertTrue(hurt(behind));
            assertTrue(behind.m_21023_(ModEffects.MOVEMENT_BLOCKED.get()));
            // A negative z velocity means behind was pushed further along -z, away from the user.
            assertTrue(behind.m_20184_().f_82481_ < 0);
            assertFalse(hurt(far));
        } finally {
            leave(user, behind, far);
        }
    }

    @Test
    public void parryBlocksABlowFromInFrontAndStrikesBack() {
        ServerPlayer user = fresh("Parrier", 4400, 0);
        ServerPlayer front = fresh("Front", 4400, 2);
        ServerPlayer back = fresh("Back", 4400, -2);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BATON));
            IAbility ability = equipAndUse(user, ParryAbility.INSTANCE);
            // The base mod's damage handler runs the damage-taken components over a blow.
            float fromBehind = server(() -> ComponentsHandler.handleDamageTakenComponents(user,
                    ModDamageSources.getInstance().ability(back, back, null), 5f, DamageTakenComponent.DamageState.ATTACK));
            // The handler returns the damage left after the components, so a blow from behind
            // keeps its full 5.
            assertEquals(5f, fromBehind, 0f);
            // A blow that comes through something else (a thrown thing) is not parried either.
            float thrown = server(() -> ComponentsHandler.handleDamageTakenComponents(user,
                    ModDamageSources.getInstance().ability(back, front, null), 5f, DamageTakenComponent.DamageState.ATTACK));
            assertEquals(5f, thrown, 0f);
            float fromFront = server(() -> ComponentsHandler.handleDamageTakenComponents(user,
                    ModDamageSources.getInstance().ability(front, front, null), 5f, DamageTakenComponent.DamageState.ATTACK));
            // From in front the full 5 is taken away; the attacker is then hurt by the strike
            // back, the one behind stays whole, and the spent parry refuses another use.
            assertEquals(0f, fromFront, 0f);
            assertTrue("the attacker is struck back", hurt(front));
            assertFalse(hurt(back));
            assertTrue("only the first blow is parried", ability.canUse(user).isFail());
        } finally {
            leave(user, front, back);
        }
    }

    @Test
    public void thrustStrikesAlongItsLineOnRelease() {
        ServerPlayer user = fresh("Thruster", 4500, 0);
        // The target stands 3.5 blocks straight ahead along z; aside stands 3 blocks off along x
        // at z 2, out of the thrust's line.
        ServerPlayer target = fresh("Target", 4500, 3.5);
        ServerPlayer aside = fresh("Aside", 4503, 2);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SPEAR));
            equipAndUse(user, ThrustAbility.INSTANCE);
            tick(user, (int) ThrustAbility.CHARGE - 1);
            assertFalse(hurt(target));
            tick(user, 1);
            assertTrue(hurt(target));
            assertFalse(hurt(aside));
        } finally {
            leave(user, target, aside);
        }
    }

    @Test
    public void spearChargeNeedsTheGroundThenRushesAndThrows() {
        ServerPlayer user = fresh("Charger", 4600, 0);
        ServerPlayer target = fresh("Target", 4600, 1);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SPEAR));
            // Off the ground a new instance's canUse fails with the base mod's need_ground key;
            // back on the ground, the use and one tick do the rush.
            user.m_6853_(false);
            assertEquals("ability.mineminenomi.message.need_ground",
                    RunExample.text(SpearChargeAbility.INSTANCE.get().createAbility().canUse(user).getMessage()));
            user.m_6853_(true);
            equipAndUse(user, SpearChargeAbility.INSTANCE);
            tick(user, 1);
            assertTrue(hurt(target));
            // The target, one block ahead, must be flung along +z faster than 1.
            assertTrue("thrown ahead", target.m_20184_().f_82481_ > 1);
        } finally {
            leave(user, target);
        }
    }

    @Test
    public void spearWhirlHitsEachEnemyOnceAndPushesThemAway() {
        ServerPlayer user = fresh("Whirler", 4700, 0);
        ServerPlayer target = fresh("Target", 4702, 0);
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SPEAR));
            equipAndUse(user, SpearWhirlAbility.INSTANCE);
            int hits = 0;
            float health = target.m_21223_();
            for (int i = 0; i < SpearWhirlAbility.HOLD; i++) {
                // f_19802_ is zeroed on the target before each tick, so the single hit counted
                // over HOLD ticks rests on the whirl's own once-per-enemy rule.
                target.f_19802_ = 0;
                tick(user, 1);
                if (target.m_21223_() < health) hits++;
                health = target.m_21223_();
            }
            assertEquals(1, hits);
            // The target stood 2 blocks along +x of the user and must be pushed further that way.
            assertTrue(target.m_20184_().f_82479_ > 0);
        } finally {
            leave(user, target);
        }
    }

    @Test
    public void spearThrowHitsOnItsWayAndIsCaughtBackInTheHand() {
        ServerLevel level = Host.get().level();
        ServerPlayer user = fresh("Thrower", 4800, 0);
        ServerPlayer target = fresh("Target", 4800, 5);
        ThrownSpearProjectile spear = null;
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SPEAR));
            spear = throwSpear(user);
            // Throwing takes the spear out of the hand into the projectile, which carries the same
            // item.
            assertTrue("the hand is empty while it flies", user.m_21205_().m_41619_());
            assertSame(SPEAR, spear.getSpear().m_41720_());

            ThrownSpearProjectile flying = spear;
            server(() -> {
                // Four ticks of flight reach the target 5 blocks along z; afterwards the spear is
                // still outbound.
                for (int i = 0; i < 4; i++) flying.m_8119_();
                return null;
            });
            assertTrue(hurt(target));
            assertFalse(spear.isReturning());

            // On its way back it is caught once it comes within reach of the thrower.
            user.m_6034_(spear.m_20185_(), spear.m_20186_() - 1.0, spear.m_20189_() - 1.0);
            // The user was just put 1 below and 1 behind the spear, within catching reach, so one
            // tick after turnBack must remove the projectile and put SPEAR back in the main hand.
            spear.turnBack();
            server(() -> {
                flying.m_8119_();
                return null;
            });
            assertTrue("caught", spear.m_213877_());
            assertSame(SPEAR, user.m_21205_().m_41720_());
        } finally {
            if (spear != null) level.getAllEntities().remove(spear);
            leave(user, target);
        }
    }

    @Test
    public void spearThrownIntoTheOpenIsNeverLost() {
        ServerLevel level = Host.get().level();
        ServerPlayer user = fresh("Thrower", 4850, 0);
        ThrownSpearProjectile spear = null;
        // The entities present before the throw are kept, so only items this throw dropped are
        // counted and everything added since is removed in finally.
        List<Entity> before = new ArrayList<>(level.getAllEntities());
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SPEAR));
            spear = throwSpear(user);
            ThrownSpearProjectile flying = spear;
            server(() -> {
                // At most 200 ticks, stopping as soon as the projectile is removed.
                for (int i = 0; i < 200 && !flying.m_213877_(); i++) flying.m_8119_();
                return null;
            });
            assertTrue("its life ran out", spear.m_213877_());
            // Back in the hand, or dropped where it fell: one spear, either way.
            long dropped = level.getAllEntities().stream()
                    .filter(e -> !before.contains(e) && e instanceof ItemEntity item && item.m_32055_().m_41720_() == SPEAR).count();
            // Exactly one spear must exist afterwards: a new dropped item or the one back in the
            // hand, never both and never none.
            assertEquals(1, dropped + (user.m_21205_().m_41720_() == SPEAR ? 1 : 0));
        } finally {
            level.getAllEntities().removeIf(e -> !before.contains(e));
            leave(user);
        }
    }

    @Test
    public void spearInFlightIsKeptThroughSavingAndUnloading() {
        ServerLevel level = Host.get().level();
        ServerPlayer user = fresh("Saver", 4870, 0);
        ThrownSpearProjectile spear = null;
        List<Entity> before = new ArrayList<>(level.getAllEntities());
        try {
            user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SPEAR));
            spear = throwSpear(user);
            CompoundTag saved = new CompoundTag();
            // The flying spear's state is written to a tag and read into a new projectile, which
            // must carry the same item.
            spear.m_7380_(saved);
            ThrownSpearProjectile loaded = new ThrownSpearProjectile(AkumaEntities.THROWN_SPEAR.get(), level);
            loaded.m_7378_(saved);
            assertSame(SPEAR, loaded.getSpear().m_41720_());

            // Unloaded with its chunk: the spear stays in the entity, neither handed back nor dropped.
            ThrownSpearProjectile flying = spear;
            // Removal with UNLOADED_TO_CHUNK keeps the item inside the entity: the hand stays
            // empty and no new item entity appears.
            server(() -> {
                flying.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
                return null;
            });
            assertSame(SPEAR, spear.getSpear().m_41720_());
            assertTrue(user.m_21205_().m_41619_());
            assertFalse(level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity && !before.contains(e)));
        } finally {
            level.getAllEntities().removeIf(e -> !before.contains(e));
            leave(user);
        }
    }

    @Test
    public void aProjectileWithNoParentAbilityHitsWithoutThrowingFromTheAttackEvent() {
        ServerPlayer user = fresh("Thrower", 4890, 0);
        ServerPlayer target = fresh("Target", 4890, 2);
        // The null argument leaves the projectile with no parent ability; it is built directly
        // with damage 5 and a velocity of 0.5 down and 1 along +z, toward the target 2 blocks
        // ahead.
        ThrownSpearProjectile spear = new ThrownSpearProjectile(Host.get().level(), user, null, new ItemStack(SPEAR));
        try {
            spear.setDamage(5.0F);
            spear.m_20256_(new Vec3(0.0, -0.5, 1.0));
            Host.get().level().m_7967_(spear);
            server(() -> {
                for (int i = 0; i < 4; i++) spear.m_8119_();
                return null;
            });
            // The hit must land although no ability stands behind the projectile.
            assertTrue(hurt(target));
        } finally {
            Host.get().level().getAllEntities().remove(spear);
            leave(user, target);
        }
    }

    private static ThrownSpearProjectile throwSpear(ServerPlayer user) {
        List<Entity> before = new ArrayList<>(Host.get().level().getAllEntities());
        equipAndUse(user, SpearThrowAbility.INSTANCE);
        for (Entity entity : Host.get().level().getAllEntities()) {
            // The spear is the one ThrownSpearProjectile absent before the use; when the use threw
            // none, an AssertionError ends the test.
            if (!before.contains(entity) && entity instanceof ThrownSpearProjectile thrown) return thrown;
        }
        throw new AssertionError("no spear in the air");
    }

    @Test
    public void awakeningsHaveTheirTabAndStrengthenOnlyTheirOwnFruitsOtherMoves() {
        Host.get();
        AbilityCore<?> gear5 = GearFifthAbility.INSTANCE.get();
        AbilityCore<?> rust = RustTouchAbility.INSTANCE.get();
        // Gear Fifth counts as an awakening and Rust Touch does not; the rest of the test sets the
        // two against each other.
        assertTrue(Awakenings.isAwakening(gear5));
        assertFalse(Awakenings.isAwakening(rust));

        // The tab comes right after Devil Fruits; it shows awakenings, and the Devil Fruits tab no longer does.
        AbilityCategory[] order = Awakenings.tabOrder(new AbilityCategory[] {Awakenings.CATEGORY, AbilityCategory.DEVIL_FRUITS, AbilityCategory.STYLE});
        // From the order awakening, devil fruits, style, the result puts DEVIL_FRUITS first and
        // the awakening tab second.
        assertSame(AbilityCategory.DEVIL_FRUITS, order[0]);
        assertSame(Awakenings.CATEGORY, order[1]);
        // coresInTab mixes the tab with the given predicate: in the awakening tab an awakening
        // passes even when the predicate refuses all and a non-awakening fails even when it
        // accepts all; the Devil Fruits tab drops the awakening and keeps Rust Touch.
        assertTrue(Awakenings.coresInTab(Awakenings.CATEGORY, core -> false).test(gear5));
        assertFalse(Awakenings.coresInTab(Awakenings.CATEGORY, core -> true).test(rust));
        assertFalse(Awakenings.coresInTab(AbilityCategory.DEVIL_FRUITS, core -> true).test(gear5));
        assertTrue(Awakenings.coresInTab(AbilityCategory.DEVIL_FRUITS, core -> true).test(rust));

        // The user's own fruit holds Rust Touch and Gear Fifth; the other holds Gear Fifth and
        // Gigant, so Rust Touch is not among its moves.
        ResourceLocation own = fruit("rust_fruit", RustTouchAbility.INSTANCE, GearFifthAbility.INSTANCE);
        ResourceLocation other = fruit("gomu_fruit", GearFifthAbility.INSTANCE, GomuGomuNoGigantAbility.INSTANCE);
        ServerPlayer user = fresh("Awakened", 4900, 0);
        try {
            var fruit = DevilFruitCapability.get(user).orElseThrow();
            fruit.setDevilFruit(own);
            // The factor is 1 until the fruit is awakened, then 1.5 for Rust Touch; the awakening
            // itself, a weapon technique, and Rust Touch after the fruit is switched to the other
            // all stay at 1.
            assertEquals("not awakened yet", 1f, Awakenings.damageFactor(user, rust), 0f);
            fruit.setAwakenedFruit(true);
            assertEquals(1.5f, Awakenings.damageFactor(user, rust), 0f);
            assertEquals("an awakening itself gets no bonus", 1f, Awakenings.damageFactor(user, gear5), 0f);
            assertEquals("nor a weapon technique", 1f, Awakenings.damageFactor(user, ThrustAbility.INSTANCE.get()), 0f);
            fruit.setDevilFruit(other);
            assertEquals("nor another fruit's move", 1f, Awakenings.damageFactor(user, rust), 0f);
        } finally {
            leave(user);
        }
    }

    /** A fruit with these abilities, registered once under akumalib_test as a fruit mod would register it. */
    @SafeVarargs
    private static ResourceLocation fruit(String name, RegistryObject<? extends AbilityCore<?>>... abilities) {
        // Registered in the item registry once per name; a second call with the same name returns
        // the first item's id, whatever abilities it passes.
        ResourceLocation id = new ResourceLocation("akumalib_test", name);
        if (!ForgeRegistries.ITEMS.containsKey(id)) {
            ForgeRegistries.ITEMS.register(id, new AkumaNoMiItem(new Item.Properties(), FruitType.PARAMECIA, 1, List.of(abilities)));
        }
        return id;
    }

    /** A punch as a fruit mod defines one: 10 damage. */
    private static final class Punch extends PunchAbility {
        static final AbilityCore<Punch> CORE = new AbilityCore.Builder<>("test_punch", "Test Punch", AbilityCategory.DEVIL_FRUITS, Punch::new)
                .build("akumalib_test");

        Punch(AbilityCore<Punch> core) {
            super(core);
        }

        @Override
        public float getPunchDamage() {
            // The plain 10 that the awakening factor scales.
            return 10;
        }
    }

    @Test
    public void anAwakenedPunchLandsItsScaledDamageInsteadOfThePlainBlow() {
        ServerPlayer user = fresh("Puncher", 5300, 0);
        ServerPlayer target = fresh("Punched", 5300, 1);
        try {
            var fruit = DevilFruitCapability.get(user).orElseThrow();
            // The fruit's one ability is the Punch core, reached by its registry key in the
            // ability registry, so the equipped Punch is a move of the user's own fruit.
            fruit.setDevilFruit(fruit("punch_fruit", RegistryObject.create(Punch.CORE.getRegistryKey(), WyRegistry.Keys.ABILITIES)));
            fruit.setAwakenedFruit(true);
            AbilityCapability.get(user).orElseThrow().setEquippedAbility(0, Punch.CORE.createAbility());
            // The user's melee blow.
            server(() -> target.m_6469_(DamageSources.INSTANCE.m_269333_(user), 1F));
            // The melee blow of 1 gives way to the punch's 10 times the awakening factor 1.5, so
            // 15 comes off the 200, leaving 185.
            assertEquals(200 - 15, target.m_21223_(), 0f);
        } finally {
            leave(user, target);
        }
    }

    @Test
    public void eatingYamiGivesDevBlackHoleWhoseDarknessComesBackAtDeath() {
        ServerPlayer dev = Host.get().player();
        ServerLevel level = Host.get().level();
        // Dev's held stack is kept so it can be handed back to the respawned player in finally.
        ItemStack held = dev.m_21120_(InteractionHand.MAIN_HAND);
        dev.m_6034_(8000, 64, 0);
        // The block under Dev's feet at 8000, 64, 0 is the one the Black Hole takes and his death
        // gives back.
        BlockPos below = dev.m_20183_().m_7495_();
        try {
            ItemStack stack = new ItemStack(ModFruits.YAMI_YAMI_NO_MI.get());
            SmilesTest.use(dev, stack);
            // Host.run("") serves as a bare tick; the loop stops one tick short of the eating
            // time, so the fruit is not eaten yet, and the single tick after it finishes eating.
            for (int i = 2; i < stack.m_41779_(); i++) Host.run("");
            assertFalse("still eating", DevilFruitCapability.get(dev).orElseThrow().hasAnyDevilFruit());
            Host.run("");
            assertTrue(stack.m_41619_());
            // Eating gives Dev the Yami fruit and the AbsorbedBlocksAbility passive.
            assertTrue(DevilFruitCapability.get(dev).orElseThrow().hasDevilFruit(ModFruits.YAMI_YAMI_NO_MI));
            assertTrue(AbilityCapability.get(dev).orElseThrow().hasPassiveAbility(AbsorbedBlocksAbility.INSTANCE.get()));

            // Equipped from his client, his Black Hole turns the block under him into darkness; his death gives it back.
            ModNetwork.sendToServer(new CEquipAbilityPacket(0, BlackHoleAbility.INSTANCE.getId()));
            // The equip goes out as Dev's client packet, so the server's handler puts Black Hole
            // in slot 0; the block below is set to f_50069_ first so its return can be checked.
            level.m_7731_(below, Blocks.f_50069_.m_49966_(), 3);
            server(() -> {
                AbilityCapability.get(dev).orElseThrow().getEquippedAbility(0).use(dev);
                return null;
            });
            assertTrue(level.m_8055_(below).m_60713_(ModBlocks.DARKNESS.get()));
            // Float.MAX_VALUE damage kills Dev, and the death must put f_50069_ back below him.
            server(() -> dev.m_6469_(dev.m_269291_().m_269515_(), Float.MAX_VALUE));
            assertTrue(level.m_8055_(below).m_60713_(Blocks.f_50069_));
        } finally {
            level.m_7471_(below, false);
            // The fruit's world entry is dropped so a later test may eat Yami again.
            OneFruitWorldData.get().getOneFruitEntries().removeIf(entry -> entry.getKey().equals(ModFruits.YAMI_YAMI_NO_MI.getId()));
            // Dev died above, so he is respawned; the returned player is the one online and gets
            // the held stack back.
            ServerPlayer back = Host.get().respawn(dev);
            back.m_21008_(InteractionHand.MAIN_HAND, held);
            // The fruit and both abilities are cleared on the respawned server player and on Dev's
            // client player, since each holds its own copy.
            for (LivingEntity copy : List.of(back, Minecraft.m_91087_().f_91074_)) {
                DevilFruitCapability.get(copy).orElseThrow().removeDevilFruit();
                AbilityCapability.get(copy).orElseThrow().removeUnlockedAbility(AbsorbedBlocksAbility.INSTANCE.get());
                AbilityCapability.get(copy).orElseThrow().removeUnlockedAbility(BlackHoleAbility.INSTANCE.get());
            }
        }
    }

    @Test
    public void aFruitDevEatsIsHisInTheRegisterAndItsAbilitiesGetTheirTab() {
        ServerPlayer dev = Host.get().player();
        LivingEntity local = Minecraft.m_91087_().f_91074_;
        AkumaNoMiItem sabi = ModFruits.SABI_SABI_NO_MI.get();
        ItemStack held = dev.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack stack = new ItemStack(sabi);
        // The one-fruit-per-world simple logic is switched on here and its earlier value restored
        // in finally.
        boolean rule = ServerConfig.hasOneFruitPerWorldSimpleLogic();
        ServerConfig.setOneFruitPerWorldSimpleLogic(true);
        List<ShowFruitRegisterPacket> registers = new CopyOnWriteArrayList<>();
        // Each ShowFruitRegisterPacket delivered on the channel is collected, so the answer to the
        // fruits command can be read; the listener is removed in finally.
        Consumer<SimpleChannel.Delivery> shown = delivery -> {
            if (delivery.message() instanceof ShowFruitRegisterPacket register) registers.add(register);
        };
        SimpleChannel.LISTENERS.add(shown);
        try {
            SmilesTest.eat(dev, stack);
            Host.run("fruits");
            // The first register packet must list Sabi as EATEN with Dev as its holder.
            FruitRegister.Entry eaten = registers.get(0).entries().stream().filter(entry -> entry.fruit().equals(sabi.getRegistryKey())).findFirst().orElseThrow();
            assertEquals(FruitRegister.State.EATEN, eaten.state());
            assertEquals("Dev", eaten.holder());

            // The abilities list opened on the client must show a tab button labelled with the
            // DEVIL_FRUITS name, now that Dev has Rust Touch.
            Minecraft.m_91087_().m_91152_(new AbilitiesListScreen());
            assertTrue(Minecraft.m_91087_().f_91080_.m_6702_().stream()
                    .anyMatch(child -> child instanceof Button tab && tab.m_6035_().getString().equals(AbilityCategory.DEVIL_FRUITS.name())));
        } finally {
            SimpleChannel.LISTENERS.remove(shown);
            ServerConfig.setOneFruitPerWorldSimpleLogic(rule);
            Minecraft.m_91087_().m_91152_(null);
            dev.m_21008_(InteractionHand.MAIN_HAND, held);
            // The world entry and both copies' fruit and Rust Touch are cleared for later tests.
            OneFruitWorldData.get().getOneFruitEntries().removeIf(entry -> entry.getKey().equals(sabi.getRegistryKey()));
            for (LivingEntity copy : List.of(dev, local)) {
                DevilFruitCapability.get(copy).orElseThrow().removeDevilFruit();
                AbilityCapability.get(copy).orElseThrow().removeUnlockedAbility(RustTouchAbility.INSTANCE.get());
            }
        }
    }

    /** A passive as a dependent mod defines one: 10 more health while it is on. */
    private static final class Sturdy extends ConditionalStatPassiveAbility {
        static final AbilityCore<Sturdy> CORE = new AbilityCore.Builder<>("test_sturdy", "Test Sturdy", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, Sturdy::new)
                .build("akumalib_test");

        Sturdy(AbilityCore<Sturdy> core) {
            super(core);
            // One ADDITION modifier of 10 on f_22276_, under a name-based UUID that is the same on
            // each construction.
            this.addStatBonus(StatBonus.of(Attributes.f_22276_, UUID.nameUUIDFromBytes("sturdy".getBytes(StandardCharsets.UTF_8)), "Sturdy", 10, AttributeModifier.Operation.ADDITION));
        }

        @Override
        protected int getCurrentTier(LivingEntity entity) {
            // Tier 1 on every call, so the bonus is on whenever the passive is active.
            return 1;
        }
    }

    @Test
    public void aConditionalPassiveTakesItsBonusAwayWhileDisabledAndOnceRemoved() {
        ServerPlayer user = fresh("Sturdy", 5500, 0);
        try {
            var data = AbilityCapability.get(user).orElseThrow();
            // Unlocked as a passive rather than equipped; one tick applies it and the maximum
            // health goes from 200 to 210.
            data.addUnlockedAbility(Sturdy.CORE, AbilityUnlock.PROGRESSION);
            tick(user, 1);
            assertEquals(210, user.m_21233_(), 0f);

            server(() -> {
                // Only the Sturdy core is disabled, for 20: after 5 ticks the bonus is gone (200),
                // after 20 more, 25 in all, it is back (210).
                AbilityHelper.disableAbilities(user, 20, ability -> ability.getCore() == Sturdy.CORE);
                return null;
            });
            tick(user, 5);
            assertEquals("no bonus while disabled", 200, user.m_21233_(), 0f);
            tick(user, 20);
            assertEquals(210, user.m_21233_(), 0f);

            // Removing the unlocked ability takes the bonus off at once, without a tick.
            data.removeUnlockedAbility(Sturdy.CORE);
            assertEquals(200, user.m_21233_(), 0f);
        } finally {
            leave(user);
        }
    }

    @Test
    public void aLightningAbilitysBlowOnASoakedTargetReacts() {
        ServerLevel level = Host.get().level();
        ServerPlayer user = fresh("Shocker", 5600, 0);
        ServerPlayer target = fresh("Soaked", 5600, 2);
        BlockPos feet = target.m_20183_();
        // An unregistered anonymous ability whose core carries the LIGHTNING element; it only
        // gives DealDamageComponent something to hurt with.
        AbilityCore<Ability> bolt = new AbilityCore.Builder<Ability>("test_bolt", "Test Bolt", AbilityCategory.DEVIL_FRUITS, core -> new Ability(core) { })
                .setSourceElement(SourceElement.LIGHTNING).build("akumalib_test");
        try {
            // The block set at the target's feet is what soaks it; finally clears it.
            level.m_7731_(feet, Blocks.f_49990_.m_49966_(), 3);
            server(() -> new DealDamageComponent(bolt.createAbility()).hurtTarget(user, target, 8));
            // The exact 200 - 8 * SOAKED_LIGHTNING shows the multiplier applied once to the 8
            // damage.
            assertEquals(200 - 8 * AkumaReactions.SOAKED_LIGHTNING, target.m_21223_(), 0f);
        } finally {
            level.m_7471_(feet, false);
            leave(user, target);
        }
    }

    @Test
    public void aDoubleJumpIsSpentOnceAnAirtimeAndGivenBackOnLanding() {
        ServerPlayer dev = Host.get().player();
        ResourceLocation hop = new ResourceLocation("akumalib_test", "hop");
        int[] hops = new int[1];
        // The hop applies only to Dev, pushes 0.8 up, and counts each time it fires.
        DoubleJumps.register(hop, player -> player == dev, player -> new Vec3(0, 0.8, 0), player -> hops[0]++, 0);
        boolean ground = dev.m_20096_();
        try {
            dev.m_6853_(false);
            // Two requests in one airtime with no landing between: the second is refused, so the
            // counter stays at 1.
            AkumaNetwork.CHANNEL.sendToServer(new DoubleJumpPacket(hop));
            AkumaNetwork.CHANNEL.sendToServer(new DoubleJumpPacket(hop));
            assertEquals("one jump an airtime", 1, hops[0]);

            // Landing plus one tick ends the airtime, so the hop is no longer marked used; Dev's
            // earlier ground state is put back in finally.
            dev.m_6853_(true);
            Host.run("");
            assertFalse(DoubleJumps.used(dev));
        } finally {
            dev.m_6853_(ground);
        }
    }

    /** A zone as a dependent mod would define one, with the defaults. */
    private static final class Zone extends ZoneAbility {
        /**
         * A zone with all defaults; the zone tests count 240 ticks as its full charge.
         */
        static final AbilityCore<Zone> CORE = new AbilityCore.Builder<>("test_zone", "Test Zone", AbilityCategory.DEVIL_FRUITS, Zone::new)
                .build("akumalib_test");

        Zone(AbilityCore<Zone> core) {
            super(core);
        }
    }

    @Test
    public void aLogiaBodyRefusesAGrabUntilWaterWeakensIt() {
        ServerPlayer logia = fresh("Logia", 5200, 0);
        try {
            DevilFruitCapability.get(logia).orElseThrow().setDevilFruit(ModFruits.YAMI_YAMI_NO_MI.get());
            // With the Yami fruit the body refuses a grab; a WATER_WEAKNESS effect of 100 lifts
            // the refusal.
            assertTrue(CarryAbility.refusesGrab(logia));
            logia.m_7292_(new MobEffectInstance(ModEffects.WATER_WEAKNESS.get(), 100, 0));
            assertFalse(CarryAbility.refusesGrab(logia));
        } finally {
            leave(logia);
        }
    }

    /** Extra lives as a dependent mod would define them: three. */
    private static final class Lives extends ExtraLivesAbility {
        static final AbilityCore<Lives> CORE = new AbilityCore.Builder<>("test_lives", "Test Lives", AbilityCategory.DEVIL_FRUITS, Lives::new)
                .build("akumalib_test");

        Lives(AbilityCore<Lives> core) {
            // Three lives and the other values as given; onLifeLost does nothing, so a death
            // changes only the count and lostAt.
            super(core, 3, "akumalib_test:textures/lives_done.png", "livesLostAt", 100);
        }

        @Override
        protected void onLifeLost(LivingEntity entity, long gameTime) {
        }
    }

    @Test
    public void aLifeSpentOnADeathReachesTheClientsCopyOfTheAbility() {
        ServerPlayer dev = Host.get().player();
        LivingEntity local = Minecraft.m_91087_().f_91074_;
        Lives served = Lives.CORE.createAbility();
        // Equipped on the server, it reaches Dev's client as its own copy.
        AbilityCapability.get(dev).orElseThrow().setEquippedAbility(7, served);
        // Read from the local player right after the server equip; the client's copy must already
        // be a Lives.
        Lives seen = (Lives) AbilityCapability.get(local).orElseThrow().getEquippedAbility(7);
        try {
            LivingDeathEvent death = new LivingDeathEvent(dev, DamageSources.INSTANCE.m_269333_(dev));
            // Run as the server with 1f, one life is spent: the call answers true, the death event
            // is cancelled, and the client copy shows 2 of the 3 left with the server's lostAt.
            assertTrue(server(() -> ExtraLivesAbility.savesFromDeath(death, served, 1f)));
            assertTrue(death.isCanceled());
            assertEquals(2, seen.count());
            assertEquals(served.lostAt(), seen.lostAt());
        } finally {
            AbilityCapability.get(dev).orElseThrow().setEquippedAbility(7, null);
            AbilityCapability.get(local).orElseThrow().setEquippedAbility(7, null);
        }
    }

    @Test
    public void aZoneShrinksOnItsSecondUseAndItsSphereIsRemovedAtTheEnd() {
        ServerPlayer user = fresh("Zoner", 4900, 0);
        List<Entity> before = new ArrayList<>(Host.get().level().getAllEntities());
        try {
            // The zone's sphere is the SphereEntity absent before the use.
            Zone zone = equipAndUse(user, Zone.CORE);
            Entity sphere = Host.get().level().getAllEntities().stream()
                    .filter(e -> e instanceof SphereEntity && !before.contains(e)).findFirst().orElseThrow();
            // The full charge (240 ticks) grows the zone to its largest.
            tick(user, 240);
            // After the 240-tick full charge the zone has a positive size, the reference for the
            // shrink.
            float full = zone.getZoneSize();
            assertTrue(full > 0);

            server(() -> {
                // A second use starts the shrink: 5 ticks later the size lies between 0 and full
                // and the sphere lives; 5 more end the shrink and remove the sphere.
                zone.use(user);
                return null;
            });
            tick(user, 5);
            assertTrue(zone.getZoneSize() > 0 && zone.getZoneSize() < full);
            assertTrue(sphere.m_6084_());
            tick(user, 5);
            assertFalse("the shrink's end takes the sphere away", sphere.m_6084_());
        } finally {
            leave(user);
        }
    }

    @Test
    public void aPartlyChargedZoneShrinksFromItsOwnSize() {
        ServerPlayer user = fresh("Zonelet", 4950, 0);
        try {
            Zone zone = equipAndUse(user, Zone.CORE);
            // Released at a quarter of the charge, the zone stays well under its largest.
            tick(user, 60);
            // Used again after 60 of the 240 ticks, a quarter, the zone is released at its own
            // partial size.
            server(() -> {
                zone.use(user);
                return null;
            });
            float size = zone.getZoneSize();
            assertTrue(size > 0);

            // A third use shrinks it, and the shrink must start from that partial size: 5 ticks
            // later the size lies strictly between 0 and it.
            server(() -> {
                zone.use(user);
                return null;
            });
            tick(user, 5);
            assertTrue("the shrink never grows the zone", zone.getZoneSize() > 0 && zone.getZoneSize() < size);
        } finally {
            leave(user);
        }
    }

    @Test
    public void temporaryBlockGroupPlacesAndRestores() {
        ServerLevel level = Host.get().level();
        ServerPlayer caster = fresh("Builder", 5000, 0);
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockState dirt = Blocks.f_50091_.m_49966_();
        BlockPos free = new BlockPos(5000, 80, 5);
        BlockPos covered = new BlockPos(5000, 80, 6);
        BlockPos ground = new BlockPos(5010, 70, 10);
        try {
            // covered holds f_50134_ before the group touches it, and must get it back on removal.
            level.m_7731_(covered, Blocks.f_50134_.m_49966_(), 3);
            TemporaryBlocks.Group group = TemporaryBlocks.open(caster);
            server(() -> {
                // The free spot takes a place; covered refuses a swap under GroundLayers.RULE and
                // allows it under CORE_FOLIAGE_ORE.
                assertTrue(group.place(caster, free, stone, GroundLayers.RULE));
                assertFalse("ground layers may not take netherrack", group.swap(caster, covered, stone, GroundLayers.RULE));
                assertTrue(group.swap(caster, covered, stone, DefaultProtectionRules.CORE_FOLIAGE_ORE));
                // Placing at the caster's own position is refused; the disc checked next counts 9
                // cells because radius 1 spans a 3 by 3 square around ground.
                assertFalse("not where a body stands", group.place(caster, caster.m_20183_(), stone, GroundLayers.RULE));
                // A disc laid on the ground: the highest free spot of each column, 9 cells at radius 1.
                assertEquals(9, AkumaShapes.layDisc(group, caster, null, level, ground, 1, dirt, 0, 0));
                return null;
            });
            assertSame(stone, level.m_8055_(free));
            assertSame(stone, level.m_8055_(covered));
            assertSame(dirt, level.m_8055_(ground.m_7918_(1, 0, 0)));
            // free is marked temporary while the group holds it.
            assertTrue(TemporaryBlocks.isTemporary(level, free));

            server(() -> {
                // Removal empties free and the checked disc cell, restores f_50134_ at covered,
                // and clears the temporary mark.
                group.remove();
                return null;
            });
            assertTrue(level.m_8055_(free).m_60795_());
            assertSame(Blocks.f_50134_, level.m_8055_(covered).m_60734_());
            assertTrue(level.m_8055_(ground.m_7918_(1, 0, 0)).m_60795_());
            assertFalse(TemporaryBlocks.isTemporary(level, free));
        } finally {
            level.m_7471_(covered, false);
            leave(caster);
        }
    }

    @Test
    public void aTemporaryBlockBrokenByAPlayerLeavesAGapThatRemovalRefills() {
        ServerLevel level = Host.get().level();
        ServerPlayer caster = fresh("Swapper", 5050, 0);
        ServerPlayer breaker = fresh("Breaker", 5050, 3);
        BlockPos covered = new BlockPos(5050, 80, 5);
        try {
            level.m_7731_(covered, Blocks.f_50134_.m_49966_(), 3);
            TemporaryBlocks.Group group = TemporaryBlocks.open(caster);
            server(() -> {
                assertTrue(group.swap(caster, covered, Blocks.f_50069_.m_49966_(), DefaultProtectionRules.CORE_FOLIAGE_ORE));
                // The player breaks the block as the game does: the group takes it out instead.
                assertFalse(breaker.f_8941_.m_9280_(covered));
                return null;
            });
            assertTrue(level.m_8055_(covered).m_60795_());
            assertFalse(TemporaryBlocks.isTemporary(level, covered));
            server(() -> {
                group.remove();
                return null;
            });
            assertSame(Blocks.f_50134_, level.m_8055_(covered).m_60734_());
        } finally {
            level.m_7471_(covered, false);
            leave(caster, breaker);
        }
    }

    /** A piece of ground torn with no carry window stays in its owner's hands, tick after tick. */
    @Test
    public void aTornGroundWithNoCarryWindowStaysCarried() {
        ServerPlayer dev = Host.get().player();
        TornGroundEntity torn = server(() -> {
            // A one-piece ground entity owned by Dev, built and added to his level as the server.
            TornGroundEntity piece = new TornGroundEntity(dev.m_284548_(), dev, List.of(new TornGroundEntity.Piece(0, 0, 0, Blocks.f_50069_.m_49966_())), 0, 1);
            dev.m_284548_().m_7967_(piece);
            return piece;
        });
        try {
            // Two host ticks must leave it in place; finally takes it out.
            Host.run("");
            Host.run("");
            assertFalse(torn.m_213877_());
        } finally {
            torn.m_146870_();
        }
    }

    @Test
    public void overlappingGroupsPutBackWhatStoodBeforeEither() {
        ServerLevel level = Host.get().level();
        ServerPlayer caster = fresh("Layer", 5100, 0);
        BlockPos pos = new BlockPos(5100, 80, 5);
        try {
            TemporaryBlocks.Group first = TemporaryBlocks.open(caster);
            TemporaryBlocks.Group second = TemporaryBlocks.open(caster);
            server(() -> {
                assertTrue(first.place(caster, pos, Blocks.f_50069_.m_49966_(), DefaultProtectionRules.CORE_FOLIAGE_ORE));
                // The second group lays its block over the first group's.
                assertTrue(second.place(caster, pos, Blocks.f_50091_.m_49966_(), DefaultProtectionRules.CORE_FOLIAGE_ORE));
                // Removal runs in reverse order of opening: the second group puts back the first's
                // stone, then the first must put back the air that stood before either.
                second.remove();
                first.remove();
                return null;
            });
            assertTrue("the first group's block must not stay for good", level.m_8055_(pos).m_60795_());
        } finally {
            level.m_7471_(pos, false);
            leave(caster);
        }
    }

    @Test
    public void aGroupPlacingTwiceOnOneSpotLeavesNothingBehind() {
        ServerLevel level = Host.get().level();
        ServerPlayer caster = fresh("Relayer", 5150, 0);
        BlockPos pos = new BlockPos(5150, 80, 5);
        try {
            TemporaryBlocks.Group group = TemporaryBlocks.open(caster);
            server(() -> {
                assertTrue(group.place(caster, pos, Blocks.f_50069_.m_49966_(), DefaultProtectionRules.CORE_FOLIAGE_ORE));
                // The second place covers the group's own stone with f_50091_; removal must leave
                // the air from before the first place, not that stone.
                assertTrue(group.place(caster, pos, Blocks.f_50091_.m_49966_(), DefaultProtectionRules.CORE_FOLIAGE_ORE));
                group.remove();
                return null;
            });
            assertTrue("the group's own earlier block must not come back", level.m_8055_(pos).m_60795_());
        } finally {
            level.m_7471_(pos, false);
            leave(caster);
        }
    }

    /** A Logia's terrain as a dependent mod defines one: dirt over the stone within 3 blocks, one tier. */
    static class Earth extends LogiaTerrainSpread {
        Earth() {
            // One tier, as the class comment says.
            this.topTier = 1;
        }

        @Override
        protected LogiaTerrainLand land(LivingEntity entity, ServerLevel level, boolean temporary) {
            return new LogiaTerrainLand(entity, level, temporary, null, LogiaTerrainTiers.over(null), 2, 3);
        }

        @Override
        public double radius(LivingEntity entity) {
            // A fixed radius of 3 reaches the column three blocks west where spreadOver lays the
            // stone.
            return 3;
        }

        @Override
        protected boolean isGround(LivingEntity entity, ServerLevel level, BlockPos pos, BlockState state) {
            // Only f_50069_ counts as ground, so stone is what the spread looks for.
            return state.m_60713_(Blocks.f_50069_);
        }

        @Override
        protected void grow(LivingEntity entity, ServerLevel level, int x, int z, BlockPos pos, int tier) {
            // Each grown spot goes through turnTo, whose change a temporary terrain reverts when
            // it ends or its wielder logs out.
            this.turnTo(entity, pos, Blocks.f_50091_.m_49966_());
        }

        @Override
        protected Holder<Biome> biome() {
            return null;
        }
    }

    /**
     * Lays stone three blocks west of the wielder (the first column of the spread, which goes through whatever the
     * time budget), starts the wielder's terrain and checks that it spread over the stone.
     */
    private static void spreadOver(ServerPlayer wielder, BlockPos ground, Earth earth) {
        ServerLevel level = Host.get().level();
        // The stone is laid first; start runs as the server with temporary true, then one host
        // tick and an earth.tick that must answer true carry the spread over the first column.
        level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        server(() -> {
            earth.start(wielder, level, true);
            return null;
        });
        Host.run("");
        assertTrue(server(() -> earth.tick(wielder)));
        assertSame(Blocks.f_50091_, level.m_8055_(ground).m_60734_());
    }

    @Test
    public void aTemporaryLogiaTerrainSpreadsAroundItsWielderAndGoesBackWhenItEnds() {
        ServerLevel level = Host.get().level();
        ServerPlayer wielder = fresh("Earthy", 5200, 0);
        // The wielder stands at 5200, 64, 0, so 5197, 63, 0 is three blocks west and one below its
        // feet.
        BlockPos ground = new BlockPos(5197, 63, 0);
        Earth earth = new Earth();
        try {
            spreadOver(wielder, ground, earth);

            server(() -> {
                // Ending the terrain and one tick must turn the dirt back to stone.
                earth.end(wielder);
                return null;
            });
            Host.run("");
            assertSame("the terrain goes back", Blocks.f_50069_, level.m_8055_(ground).m_60734_());
        } finally {
            // The block is set to f_50016_ in finally, whatever state the test left it in.
            level.m_7731_(ground, Blocks.f_50016_.m_49966_(), 3);
            leave(wielder);
        }
    }

    @Test
    public void aTemporaryLogiaTerrainGoesBackWhenItsWielderLogsOut() {
        ServerLevel level = Host.get().level();
        ServerPlayer wielder = fresh("Earthier", 5300, 0);
        BlockPos ground = new BlockPos(5297, 63, 0);
        Earth earth = new Earth();
        try {
            spreadOver(wielder, ground, earth);

            // The wielder logs out instead of ending the terrain, and one tick later the stone
            // must be back; the logout happens inside try, so finally only resets the block.
            leave(wielder);
            Host.run("");
            assertSame("the terrain goes back", Blocks.f_50069_, level.m_8055_(ground).m_60734_());
        } finally {
            level.m_7731_(ground, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    public void aShellSparesAProtectedColumnWhoseGroundLiesAboveTheWindow() {
        ServerLevel level = Host.get().level();
        ServerPlayer wielder = fresh("Shelled", 5400, 0);
        // Feet at 64 and `up` 1: the window tops out at 65, the column's ground is at 66. Owned stone counts as land.
        BlockPos ground = new BlockPos(5397, 66, 0), below = ground.m_7495_();
        // A shell with up 1 that owns stone and turns anything to f_50091_, so only the protection
        // can keep below as stone.
        Earth earth = new Earth() {
            {
                this.shell = true;
                this.up = 1;
            }

            @Override
            protected boolean owns(BlockState state) {
                return state.m_60713_(Blocks.f_50069_);
            }

            @Override
            protected BlockState turns(LivingEntity entity, ServerLevel level, BlockPos pos, BlockState state, int tier, Face face) {
                return Blocks.f_50091_.m_49966_();
            }
        };
        ProtectedAreasData data = ProtectedAreasData.get(level);
        // The protected area sits at 5397, 66, 0 with 1 as given; finally removes it.
        data.addProtectedArea("akumalib_test_high_column", new ProtectedArea(5397, 66, 0, 1));
        try {
            // below, at 65, lies inside the window but in the protected column; after one tick and
            // a true earth.tick it must still be f_50069_.
            level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(below, Blocks.f_50069_.m_49966_(), 3);
            server(() -> {
                earth.start(wielder, level, true);
                return null;
            });
            Host.run("");
            assertTrue(server(() -> earth.tick(wielder)));
            assertSame("the protected shell is not turned", Blocks.f_50069_, level.m_8055_(below).m_60734_());
        } finally {
            server(() -> {
                earth.end(wielder);
                return null;
            });
            data.removeProtectedArea("akumalib_test_high_column");
            level.m_7731_(ground, Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(below, Blocks.f_50016_.m_49966_(), 3);
            leave(wielder);
        }
    }

    @Test
    public void logiaTerrainFollowsTheLastValidOverrideOfTheFruit() {
        ResourceLocation fruit = new ResourceLocation("mod", "fruit");
        List<String> overrides = List.of("mod:fruit=temporary", "mod:other=off", "mod:fruit=nonsense", "no equals sign");
        // Of the overrides only mod:fruit=temporary is a valid one for this fruit (mod:other is
        // another fruit, nonsense is no known value, the last has no equals sign), so TEMPORARY
        // wins.
        assertSame(LogiaTerrain.TEMPORARY, LogiaTerrain.of(fruit, LogiaTerrain.PERMANENT, overrides));
        // Spaces and upper case are tolerated: the later " mod:fruit=OFF " beats the earlier
        // "mod:fruit = temporary".
        assertSame(LogiaTerrain.OFF, LogiaTerrain.of(fruit, LogiaTerrain.PERMANENT, List.of("mod:fruit = temporary", " mod:fruit=OFF ")));
        // A fruit with no override, and a null fruit, fall back to the default passed in.
        assertSame(LogiaTerrain.PERMANENT, LogiaTerrain.of(new ResourceLocation("mod", "third"), LogiaTerrain.PERMANENT, overrides));
        assertSame(LogiaTerrain.OFF, LogiaTerrain.of(null, LogiaTerrain.OFF, overrides));
    }
}
