package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrezo.akumalib.util.GatedUnlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ChallengesWorldData;
import xyz.pixelatedw.mineminenomi.data.world.EventsWorldData;
import xyz.pixelatedw.mineminenomi.entities.mobs.BarkeeperEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.DoctorTrainerEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.SkypieanTraderEntity;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.client.challenge.CStartChallengePacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListNewsPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CBarkeeperListRumorsPacket;
import xyz.pixelatedw.mineminenomi.packets.client.entity.interaction.CTrainerResetTreePacket;
import xyz.pixelatedw.mineminenomi.packets.client.trade.CSellToTraderPacket;
import xyz.pixelatedw.mineminenomi.ui.screens.AbilitiesListScreen;

/** The base mod's packets as they arrive through ModNetwork's channel: the client's requests, with the mod's protections on them, and the server's syncs. */
public class BaseModPacketsTest {

    private static final EntityType<SkypieanTraderEntity> SKYPIEAN = EntityType.Builder.<SkypieanTraderEntity>m_20704_(SkypieanTraderEntity::new, MobCategory.CREATURE).m_20712_("skypiean_trader");
    private static final EntityType<DoctorTrainerEntity> DOCTOR = EntityType.Builder.<DoctorTrainerEntity>m_20704_(DoctorTrainerEntity::new, MobCategory.CREATURE).m_20712_("doctor");
    private static final EntityType<BarkeeperEntity> BARKEEPER = EntityType.Builder.<BarkeeperEntity>m_20704_(BarkeeperEntity::new, MobCategory.CREATURE).m_20712_("barkeeper");
    private static final EntityType<GruntEntity> GRUNT = EntityType.Builder.m_20704_(GruntEntity::new, MobCategory.MONSTER).m_20712_("grunt");

    /** A registered ability learned through a tree (it has a node). */
    private static final AbilityCore<Ability> TREE = new AbilityCore.Builder<Ability>("test_tree", "Test Tree", AbilityCategory.STYLE, core -> new Ability(core) { })
            .setNodeFactory(entity -> new AbilityNode(null))
            .build("akumalib_test");
    private static volatile boolean gateOpen;

    static {
        Host.get();
        ResourceLocation id = new ResourceLocation("akumalib_test", "test_tree");
        if (!WyRegistry.ABILITIES.get().containsKey(id)) WyRegistry.ABILITIES.get().register(id, TREE);
        GatedUnlocks.recheck(player -> gateOpen, () -> TREE);
    }

    /** A fresh entity of the type in Dev's level, the given distance east of Dev. */
    private static <T extends Entity> T beside(EntityType<T> type, double distance) {
        ServerPlayer dev = Host.get().player();
        T entity = type.m_20615_(Host.get().level());
        entity.m_6034_(dev.m_20185_() + distance, dev.m_20186_(), dev.m_20189_());
        Host.get().level().m_7967_(entity);
        return entity;
    }

    private static int dirt(ServerPlayer player) {
        return player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(Items.f_42329_)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    public void aSkypieanTraderTakesNoMoreDirtThanItsTradesLeft() {
        ServerPlayer dev = Host.get().player();
        IEntityStats stats = EntityStatsCapability.get(dev).orElseThrow();
        SkypieanTraderEntity trader = beside(SKYPIEAN, 2);
        try {
            trader.setTradesLeft(2);
            dev.m_150109_().m_36054_(new ItemStack(Items.f_42329_, 5));
            long extol = stats.getExtol();
            ModNetwork.sendToServer(new CSellToTraderPacket(trader.m_19879_(), 3));
            assertEquals(5, dirt(dev));
            assertEquals(extol, stats.getExtol());

            ModNetwork.sendToServer(new CSellToTraderPacket(trader.m_19879_(), 2));
            assertEquals(3, dirt(dev));
            assertTrue(stats.getExtol() > extol);
            assertEquals(0, trader.getTradesLeft());
        } finally {
            dev.m_150109_().f_35974_.replaceAll(stack -> stack.m_150930_(Items.f_42329_) ? ItemStack.f_41583_ : stack);
            AbilitiesTest.leave(trader);
        }
    }

    @Test
    public void onlyATrainerResetsTheAbilityTree() {
        ServerPlayer dev = Host.get().player();
        BarkeeperEntity barkeeper = beside(BARKEEPER, 2);
        DoctorTrainerEntity doctor = beside(DOCTOR, 3);
        try {
            AbilityCapability.get(dev).orElseThrow().addUnlockedAbility(TREE, AbilityUnlock.PROGRESSION);
            ModNetwork.sendToServer(new CTrainerResetTreePacket(barkeeper.m_19879_()));
            assertTrue(AbilityCapability.hasUnlockedAbility(dev, TREE));

            ModNetwork.sendToServer(new CTrainerResetTreePacket(doctor.m_19879_()));
            assertFalse(AbilityCapability.hasUnlockedAbility(dev, TREE));
        } finally {
            AbilityCapability.get(dev).orElseThrow().removeUnlockedAbility(TREE);
            AbilitiesTest.leave(barkeeper, doctor);
        }
    }

    @Test
    public void theNewsIsToldOnlyAtABarAndRumoursComeThroughTheChannel() {
        // A peaceful target: the base mod finds its rumour but does not tell it.
        GruntEntity wanted = beside(GRUNT, 30);
        BarkeeperEntity barkeeper = beside(BARKEEPER, 20);
        EventsWorldData.get().getNotoriousTargets().add(wanted.m_20148_());
        try {
            Host.run("");
            ModNetwork.sendToServer(new CBarkeeperListNewsPacket());
            String printed = Host.run("");
            assertFalse(printed, printed.contains("is in the news"));

            barkeeper.m_6034_(Host.get().player().m_20185_() + 2, barkeeper.m_20186_(), barkeeper.m_20189_());
            ModNetwork.sendToServer(new CBarkeeperListNewsPacket());
            printed = Host.run("");
            assertTrue(printed, printed.contains("is in the news"));

            ModNetwork.sendToServer(new CBarkeeperListRumorsPacket(barkeeper.m_19879_()));
            printed = Host.run("");
            assertTrue(printed, printed.contains("was last seen near"));
        } finally {
            EventsWorldData.get().getNotoriousTargets().remove(wanted.m_20148_());
            AbilitiesTest.leave(wanted, barkeeper);
        }
    }

    @Test
    public void aChallengeStartsOnlyOutOfCombat() {
        ServerPlayer dev = Host.get().player();
        ServerLevel shard = Host.get().server().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("mineminenomi", "challenges_shard")));
        LivingEntity foe = beside(GRUNT, 3);
        float health = dev.m_21223_();
        try {
            AbilitiesTest.server(() -> dev.m_6469_(DamageSources.INSTANCE.m_269333_(foe), 1F));
            // The hit is remembered for 100 ticks.
            for (int i = 0; i < 100; i++) Host.run("");
            ModNetwork.sendToServer(new CStartChallengePacket());
            assertNull(ChallengesWorldData.get().getInProgressChallengeFor(shard));

            Host.run("");
            ModNetwork.sendToServer(new CStartChallengePacket());
            assertNotNull(ChallengesWorldData.get().getInProgressChallengeFor(shard));
        } finally {
            dev.m_21153_(health);
            ChallengesWorldData.get().setInProgressChallenge(shard, null);
            AbilitiesTest.leave(foe);
        }
    }

    @Test
    public void theAbilitiesScreenShowsTheTabOfWhatTheServerSynced() {
        ServerPlayer dev = Host.get().player();
        LivingEntity local = Minecraft.m_91087_().f_91074_;
        try {
            assertFalse(AbilityCapability.hasUnlockedAbility(local, TREE));
            // The mod's gated unlock learns it on one of Dev's next ticks and syncs Dev's ability data to its client.
            gateOpen = true;
            for (int i = 0; i < GatedUnlocks.INTERVAL && !AbilityCapability.hasUnlockedAbility(local, TREE); i++) Host.run("");
            assertTrue(AbilityCapability.hasUnlockedAbility(local, TREE));

            Minecraft.m_91087_().m_91152_(new AbilitiesListScreen());
            assertTrue(Minecraft.m_91087_().f_91080_.m_6702_().stream()
                    .anyMatch(child -> child instanceof Button tab && tab.m_6035_().getString().equals(AbilityCategory.STYLE.name())));
        } finally {
            gateOpen = false;
            Minecraft.m_91087_().m_91152_(null);
            AbilityCapability.get(dev).orElseThrow().removeUnlockedAbility(TREE);
            AbilityCapability.get(local).orElseThrow().removeUnlockedAbility(TREE);
        }
    }
}
