/*
 * Exercises the mod's changes to the base mod's NPCs on the host's running level. It covers women
 * drawn at spawn from per-faction shares and their skins loaded on the client, and grunts picking
 * an enemy target. It also covers the rokushiki draw stored at spawn, techniques rebuilt after a
 * save and load, and fruit-tier reward scaling. Further cases are longer NPC cooldowns with a gap
 * between abilities, the griefing flag inside an NPC's tick and the fruit user's water check.
 * spawn and grunt give every test its NPCs, and global state such as the woman shares is put back
 * in finally blocks. Entities a test spawns are removed through AbilitiesTest.leave.
 */
package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.api.effects.DorikiGainEffect;
import com.garrezo.akumalib.api.entities.AkumaNpcKinds;
import com.garrezo.akumalib.config.AkumaServerConfig;
import com.garrezo.akumalib.util.FruitUserWater;
import com.garrezo.akumalib.util.NpcFruitRewards;
import com.garrezo.akumalib.util.NpcGriefing;
import com.garrezo.akumalib.util.NpcRokushiki;
import com.garrezo.akumalib.util.NpcStyles;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.abilities.sabi.RustTouchAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.DashAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.CaptainEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModFactions;
import xyz.pixelatedw.mineminenomi.init.ModFightingStyles;
import xyz.pixelatedw.mineminenomi.init.ModFruits;

/** The base mod's NPCs as the mod changes them: women drawn at spawn (and drawn so on the client), grunts targeting their enemies, rewards for fruit users, paced abilities, griefing and fruit users kept out of water. */
public class NpcsTest {

    /**
     * Read once when the class loads, so the base mod's entity registry has to be filled before
     * any test in this class runs.
     */
    private static final EntityType<GruntEntity> GRUNT = ModEntities.PIRATE_GRUNT.get();

    private static final EntityType<NotoriousEntity> NOTORIOUS = ModEntities.NOTORIOUS.get();

    /**
     * A fresh pirate grunt for the host's level. Tests that need it ticked add it to the level
     * themselves; the others use it only as a holder of stats, capabilities and goals.
     */
    private static GruntEntity grunt() {
        return GRUNT.m_20615_(Host.get().level());
    }

    /** An NPC of the type spawned in the overworld at the position, as a command spawns it. */
    static <T extends Entity> T spawn(EntityType<T> type, int x, int z) {
        // Runs through AbilitiesTest.server so the spawn happens on the server side, always at
        // height 64. Callers choose only x and z, and the tests keep to coordinates near 7000 to
        // 7600.
        return AbilitiesTest.server(() -> type.m_262496_(Host.get().level(), new BlockPos(x, 64, z), MobSpawnType.COMMAND));
    }

    @Test
    public void aPirateGruntSpawnedIsDrawnAWomanByItsFactionShare() {
        // Kept so the finally block can put the shares back; they are global, and the other tests
        // spawn pirate grunts too.
        Map<ResourceLocation, Double> shares = AkumaNpcKinds.shares();
        ResourceLocation pirates = new ResourceLocation("mineminenomi", "pirate");
        // The shipped data makes a quarter of the pirates women.
        assertEquals(25.0, shares.get(pirates), 0.0);
        try {
            // A share of 100 makes the draw certain, and the empty map below makes it never
            // happen, so neither spawn depends on the 25 % chance.
            AkumaNpcKinds.setShares(Map.of(pirates, 100.0));
            GruntEntity woman = spawn(GRUNT, 7600, 0);
            AbilitiesTest.leave(woman);
            assertTrue(AkumaNpcKinds.isWoman(woman));
            assertTrue(AkumaNpcKinds.skinIndex(AkumaNpcKinds.skin(woman)) >= 0);
            // The skin the mod assigned is found in its list, yet the grunt's current texture is a
            // different location from that skin entry.
            assertNotEquals(AkumaNpcKinds.skin(woman), woman.getCurrentTexture());

            AkumaNpcKinds.setShares(Map.of());
            GruntEntity man = spawn(GRUNT, 7600, 0);
            AbilitiesTest.leave(man);
            // drawn is checked as well as isWoman: the draw took place and came out male, which
            // isWoman alone would not tell apart from a grunt never drawn.
            assertTrue(AkumaNpcKinds.drawn(man));
            assertFalse(AkumaNpcKinds.isWoman(man));
            assertTrue(AkumaNpcKinds.skinIndex(man.getCurrentTexture()) >= 0);
        } finally {
            AkumaNpcKinds.setShares(shares);
        }
    }

    @Test
    public void aGruntDrawnAWomanIsDrawnOnTheClientInTheLookTheModMade() {
        Map<ResourceLocation, Double> shares = AkumaNpcKinds.shares();
        AkumaNpcKinds.setShares(Map.of(new ResourceLocation("mineminenomi", "pirate"), 100.0));
        GruntEntity woman = spawn(GRUNT, 7600, 0);
        try {
            // The server's tracking sends the grunt to Dev's client.
            Host.run("");
            ResourceLocation look = woman.getCurrentTexture();
            // The client-side copy is looked up by the server entity's id, so it only exists once
            // the run above has let tracking reach the client.
            Entity copy = Minecraft.m_91087_().f_91073_.m_6815_(woman.m_19879_());
            TextureManager textures = Minecraft.m_91087_().m_91097_();
            // Before any render the texture manager's lookup for the woman's texture gives null.
            // Rendering the client copy once makes it non-null, which shows the renderer asked for
            // the mod's look.
            assertNull(textures.m_174786_(look, null));
            // A throwaway pose stack and zero-sized buffers: the call matters only for the texture
            // it makes the client load, not for anything drawn.
            Minecraft.m_91087_().m_91290_().m_114384_(copy, 0, 0, 0, 0, 1, new PoseStack(), type -> new BufferBuilder(0), 0xF000F0);
            assertNotNull(textures.m_174786_(look, null));
        } finally {
            AkumaNpcKinds.setShares(shares);
            AbilitiesTest.leave(woman);
        }
    }

    @Test
    public void aPirateGruntSpawnedTargetsAMarine() {
        GruntEntity pirate = spawn(GRUNT, 7600, 0);
        GruntEntity marine = spawn(ModEntities.MARINE_GRUNT.get(), 7604, 0);
        try {
            assertTrue(pirate.getEntityStats().isPirate());
            assertTrue(AkumaNpcKinds.skinIndex(AkumaNpcKinds.skin(pirate)) >= 0);
            // The marine stands four blocks away on the same row, and one host run is enough for
            // the pirate's target check below.
            Host.run("");
            assertSame(marine, pirate.m_5448_());
        } finally {
            AbilitiesTest.leave(pirate, marine);
        }
    }

    @Test
    public void aNotoriousMarineDrawnAWomanTakesAMarineWomansName() {
        Map<ResourceLocation, Double> shares = AkumaNpcKinds.shares();
        try {
            AkumaNpcKinds.setShares(Map.of(new ResourceLocation("mineminenomi", "marine"), 100.0));
            // Built by hand rather than spawned, so the faction is marine and a texture is chosen
            // before the notorious enters the level; the woman draw and the name then follow from
            // that state.
            NotoriousEntity notorious = NOTORIOUS.m_20615_(Host.get().level());
            EntityStatsCapability.get(notorious).orElseThrow().setFaction(ModFactions.MARINE.get());
            notorious.setTextures(new ResourceLocation[]{AkumaNpcKinds.SKINS.get(0).texture()});
            notorious.chooseTexture(notorious.m_217043_());

            AbilitiesTest.server(() -> Host.get().level().m_7967_(notorious));
            AbilitiesTest.leave(notorious);

            assertTrue(AkumaNpcKinds.isWoman(notorious));
            assertTrue(notorious.m_8077_());
            String name = notorious.m_7770_().getString();
            // An epithet, if any, comes first in quotes; the given name follows.
            String given = (name.startsWith("\"") ? name.substring(name.indexOf("\" ") + 2) : name).split(" ")[0];
            // The full name is the failure message; the given name must be one of the marine
            // women's names listed here.
            assertTrue(name, Set.of("Hina", "Tashigi", "Gion", "Isuka", "Ain", "Stainless", "Kujaku", "Sharinguru").contains(given));
        } finally {
            AkumaNpcKinds.setShares(shares);
        }
    }

    @Test
    public void aSavedSwordsmanGruntLoadedIsSetUpAgainAndGetsItsFruitsTechniquesBack() {
        ServerLevel level = Host.get().level();
        // This grunt never enters the level; the saved tag is the only link between it and the
        // loaded copy.
        GruntEntity saved = grunt();
        saved.getEntityStats().setFightingStyle(ModFightingStyles.SWORDSMAN.get());
        saved.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        NpcStyles.giveFruit(saved, ModFruits.SABI_SABI_NO_MI.get());
        CompoundTag tag = new CompoundTag();
        // The save must report success, or the tag below would hold nothing to load.
        assertTrue(saved.m_20223_(tag));

        // Recreated from the tag by the entity type's loader; the identity function returns each
        // loaded entity unchanged.
        GruntEntity loaded = (GruntEntity) EntityType.m_20645_(tag, level, entity -> entity);
        AbilitiesTest.server(() -> {
            // The loaded grunt joins the level on the server side. The check then looks for a goal
            // whose wrapper core is the sabi fruit's Rust Touch, which is only there if the
            // fruit's techniques were set up again.
            level.m_143311_(Stream.of(loaded));
            return null;
        });
        try {
            assertTrue(loaded.f_21345_.m_148105_().stream().anyMatch(goal -> goal.m_26015_() instanceof AbilityWrapperGoal<?, ?> wrapper && wrapper.getCore() == RustTouchAbility.INSTANCE.get()));
            // The sword given before saving is still in the main hand after the round trip.
            assertEquals(Items.f_42383_, loaded.m_21205_().m_41720_());
        } finally {
            AbilitiesTest.leave(loaded);
        }
    }

    @Test
    public void aNotoriousSpawnedHumanHasAtMostTwoOfItsRokushiki() {
        // The race is drawn as it spawns: spawned until one is human.
        NotoriousEntity notorious = spawn(NOTORIOUS, 7100, 0);
        // At most 50 respawns; if none comes out human, the assertion below fails instead of the
        // loop running on.
        for (int i = 0; i < 50 && !notorious.getEntityStats().isHuman(); i++) {
            AbilitiesTest.leave(notorious);
            notorious = spawn(NOTORIOUS, 7100, 0);
        }
        try {
            assertTrue(notorious.getEntityStats().isHuman());
            // The mod's draw replaces the base mod's six techniques: the drawn list is stored, and only its moves are goals.
            assertTrue(notorious.getPersistentData().m_128441_(NpcRokushiki.KEY));
            long goals = notorious.f_21345_.m_148105_().stream().filter(goal -> goal.m_26015_() instanceof AbilityWrapperGoal<?, ?>).count();
            assertEquals(NpcRokushiki.known(notorious).size(), goals);
            // The stored list may hold zero, one or two moves, and the number of ability goals
            // matches it exactly.
            assertTrue(goals <= 2);
        } finally {
            AbilitiesTest.leave(notorious);
        }
    }

    @Test
    public void aFreshCaptainSpawnsHumanWithItsRokushikiAndItsName() {
        CaptainEntity captain = spawn(ModEntities.CAPTAIN.get(), 7100, 0);
        try {
            // The description id confirms the entity is the base captain type.
            assertEquals("entity.mineminenomi.captain", captain.m_6095_().m_20675_());
            assertTrue(captain.getEntityStats().isHuman());
            // The mod's draw stands in for the base mod's human setup: the drawn list is stored, and its moves are goals.
            assertTrue(captain.getPersistentData().m_128441_(NpcRokushiki.KEY));
            // Unlike the notorious test, only wrappers whose core is a rokushiki are counted here,
            // so any other ability goals the captain has do not skew the match with the stored
            // list.
            long goals = captain.f_21345_.m_148105_().stream().filter(goal -> goal.m_26015_() instanceof AbilityWrapperGoal<?, ?> wrapper && NpcRokushiki.isRokushiki(wrapper.getCore())).count();
            assertEquals(NpcRokushiki.known(captain).size(), goals);
        } finally {
            AbilitiesTest.leave(captain);
        }
    }

    @Test
    public void anNpcWithAFruitScalesItsRewardsButAPlayerNever() {
        GruntEntity user = grunt();
        // Before any fruit is set the doriki factor is exactly 1.
        assertEquals(1.0, NpcFruitRewards.factor(user, NpcFruitRewards.Reward.DORIKI), 0.0);

        DevilFruitCapability.get(user).orElseThrow().setDevilFruit(ModFruits.HITO_HITO_NO_MI.getId());
        // The Hito Hito fruit counts as tier 1 here, so the belly factor equals the tier-1 config
        // value.
        assertEquals(AkumaServerConfig.NPC_FRUIT_BELLY_TIER_1.get(), NpcFruitRewards.factor(user, NpcFruitRewards.Reward.BELLY), 0.0);

        // The player's fruit capability has to exist, or orElseThrow fails. The 1.0 below
        // therefore comes from the player rule, not from a missing capability.
        DevilFruitCapability.get(Host.get().player()).orElseThrow();
        assertEquals(1.0, NpcFruitRewards.factor(Host.get().player(), NpcFruitRewards.Reward.BELLY), 0.0);
    }

    @Test
    public void killingAnNpcFruitUserPaysItsRewardsScaledByTheFruitTier() {
        ServerPlayer dev = Host.get().player();
        IEntityStats devStats = EntityStatsCapability.get(dev).orElseThrow();
        GruntEntity user = grunt();
        IEntityStats userStats = EntityStatsCapability.get(user).orElseThrow();
        // The victim gets 1000 more doriki than the player and 40 belly, so both rewards have a
        // known base.
        userStats.setDoriki(devStats.getDoriki() + 1000);
        userStats.setBelly(40);
        DevilFruitCapability.get(user).orElseThrow().setDevilFruit(ModFruits.HITO_HITO_NO_MI.getId());
        double doriki = devStats.getDoriki();
        long belly = devStats.getBelly();

        // The victim dies through a damage source built from the player, and the player's stats
        // are read again afterwards.
        user.m_6667_(DamageSources.INSTANCE.m_269333_(dev));

        // The base mod's reward, 1 % of the victim's doriki, scaled for a tier 1 fruit.
        assertEquals(doriki + (doriki + 1000) * 0.01 * AkumaServerConfig.NPC_FRUIT_DORIKI_TIER_1.get(), devStats.getDoriki(), 1e-9);
        // Belly is rounded after scaling: a factor of 1.5 turns 40 into 60.
        assertEquals(belly + Math.round(40 * AkumaServerConfig.NPC_FRUIT_BELLY_TIER_1.get()), devStats.getBelly());
    }

    @Test
    public void devKillingAGruntUnderADorikiGainEffectGainsMore() {
        ServerPlayer dev = Host.get().player();
        IEntityStats devStats = EntityStatsCapability.get(dev).orElseThrow();
        List<StatChangeSource> sources = new ArrayList<>();
        // Records the source of each doriki event, so the test can check that both kills were
        // counted as NPC kills.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, DorikiEvent.Pre.class, event -> sources.add(event.getSource()));
        // Built directly with 0.5 as its second argument and applied for 200 ticks.
        DorikiGainEffect growing = new DorikiGainEffect(0, 0.5);
        dev.m_7292_(new MobEffectInstance(growing, 200, 0));
        // The first kill under the effect, the second without: Dev, a little stronger then, can only gain less of a grunt's spawn doriki.
        double[] gains = new double[2];
        for (int i = 0; i < 2; i++) {
            // The second pass removes the effect before spawning, so only the first kill is under
            // it.
            if (i == 1) dev.m_21195_(growing);
            GruntEntity grunt = spawn(GRUNT, 7100, 0);
            double before = devStats.getDoriki();
            // 1000 damage on a freshly spawned grunt gives one kill per pass, as the two KILL_NPC
            // entries check.
            AbilitiesTest.server(() -> grunt.m_6469_(dev.m_269291_().m_269075_(dev), 1000F));
            gains[i] = devStats.getDoriki() - before;
            AbilitiesTest.leave(grunt);
        }
        assertTrue(gains[0] + " > " + gains[1], gains[0] > gains[1]);
        assertEquals(List.of(StatChangeSource.KILL_NPC, StatChangeSource.KILL_NPC), sources);
    }

    @Test
    public void anNpcsWrappedTechniqueCoolsDownLongerThanAPlayers() {
        GruntEntity npc = grunt();
        // Wrapping the ability in a dash goal gives the NPC its own ability instance. Its cooldown
        // component is separate from the one a plain createAbility call gives the player.
        RustTouchAbility wrapped = new DashAbilityWrapperGoal<>(npc, RustTouchAbility.INSTANCE.get()).getAbility();
        CooldownComponent npcCooldown = wrapped.getComponent(ModAbilityComponents.COOLDOWN.get()).orElseThrow();
        CooldownComponent playerCooldown = RustTouchAbility.INSTANCE.get().createAbility()
                .getComponent(ModAbilityComponents.COOLDOWN.get()).orElseThrow();

        npcCooldown.startCooldown(npc, 100F);
        playerCooldown.startCooldown(Host.get().player(), 100F);

        // With a multiplier of 2, a 100-tick cooldown becomes 200 for the NPC, while the player's
        // stays at 100.
        assertEquals(100F * AkumaServerConfig.NPC_COOLDOWN_MULTIPLIER.get(), npcCooldown.getCooldown(), 1e-3);
        assertEquals(100F, playerCooldown.getCooldown(), 1e-3);
    }
    @Test
    public void anNpcsWrappedAbilityWaitsItsGapAfterAnother() {
        GruntEntity npc = grunt();
        GruntEntity target = grunt();
        // The target ten blocks east on the same row gives both dash goals a reason to start.
        npc.m_6034_(7000, 64, 0);
        target.m_6034_(7010, 64, 0);
        npc.m_6710_(target);
        DashAbilityWrapperGoal<GruntEntity, RustTouchAbility> first = new DashAbilityWrapperGoal<>(npc, RustTouchAbility.INSTANCE.get());
        DashAbilityWrapperGoal<GruntEntity, RustTouchAbility> second = new DashAbilityWrapperGoal<>(npc, RustTouchAbility.INSTANCE.get());
        // Two goals wrapping the same ability at priorities 1 and 2, so only the gap rule can keep
        // them apart.
        npc.f_21345_.m_25352_(1, first);
        npc.f_21345_.m_25352_(2, second);
        AbilitiesTest.server(() -> Host.get().level().m_7967_(npc));
        try {
            // The level ticks the NPC, whose goal selector polls both goals each tick; each start takes a fair turn.
            for (int i = 0; i < 600 && (first.getStartTick() == 0 || second.getStartTick() == 0); i++) Host.run("");
            assertTrue(first.getStartTick() > 0 && second.getStartTick() > 0);
            // Either goal may start first, so the distance is absolute: starts at 100 and 120 pass
            // with a gap setting of 20 and fail with 21.
            assertTrue(Math.abs(second.getStartTick() - first.getStartTick()) >= AkumaServerConfig.NPC_ABILITY_GAP_TICKS.get());
        } finally {
            AbilitiesTest.leave(npc);
        }
    }

    @Test
    public void anNpcsOwnTickIsMarkedAsAnNpcActing() {
        GruntEntity npc = grunt();
        List<Boolean> refused = new ArrayList<>();
        // This goal never runs. Each time the selector asks whether it can start, it records the
        // griefing flag and says no, and exactly one entry is expected from one host run.
        npc.f_21345_.m_25352_(1, new Goal() {
            @Override
            public boolean m_8036_() {
                refused.add(NpcGriefing.refusesNow());
                return false;
            }
        });
        AbilitiesTest.server(() -> Host.get().level().m_7967_(npc));
        try {
            Host.run("");
            // Inside the NPC's tick its griefing is refused; after the tick nobody is marked.
            assertEquals(List.of(true), refused);
            assertFalse(NpcGriefing.refusesNow());
        } finally {
            AbilitiesTest.leave(npc);
        }
    }

    @Test
    public void aFruitUserDoesNotDashIntoWater() {
        GruntEntity npc = grunt(), target = grunt();
        DevilFruitCapability.get(npc).orElseThrow().setDevilFruit(ModFruits.HITO_HITO_NO_MI.getId());
        // Centred on a block, so the point two blocks east falls in one block column.
        npc.m_6034_(7000.5, 64, 7000.5);
        target.m_6034_(npc.m_20185_() + 4, npc.m_20186_(), npc.m_20189_());
        npc.m_6710_(target);
        DashAbilityWrapperGoal<?, ?> dash = new DashAbilityWrapperGoal<>(npc, RustTouchAbility.INSTANCE.get());
        // The pool block lies halfway to the target four blocks east, on the dash's path.
        BlockPos pool = BlockPos.m_274446_(npc.m_20182_().m_82520_(2, 0, 0));
        ServerLevel level = Host.get().level();
        try {
            // Without water on the path the leap is allowed; after the block is set it is refused.
            assertFalse(FruitUserWater.leapsIntoWater(npc, dash));
            level.m_7731_(pool, Blocks.f_49990_.m_49966_(), 3);
            assertTrue(FruitUserWater.leapsIntoWater(npc, dash));
        } finally {
            // The pool block is removed whatever the assertions do, so later tests find no water
            // there.
            level.m_7471_(pool, false);
        }
    }
}
