// Stand-in for the base mod's ModEntities: the NPC entity types of the classes the mod names, registered under mineminenomi
// (ids guesses, one a class; the grunts in their marine and pirate kinds), their attribute sets, and their humanoid renderers on the client;
// and the White Walkie's type (white_walkie).
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.entities.mobs.BarkeeperEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.BruteEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.CaptainEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.GruntEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.SniperEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.WhiteWalkieEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.DoctorTrainerEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.civilians.SkypieanTraderEntity;
import xyz.pixelatedw.mineminenomi.renderers.entities.mobs.OPHumanoidRenderer;

public class ModEntities {
    public static final RegistryObject<EntityType<GruntEntity>> MARINE_GRUNT = register("marine_grunt", GruntEntity::marine, MobCategory.MONSTER);
    public static final RegistryObject<EntityType<GruntEntity>> PIRATE_GRUNT = register("pirate_grunt", GruntEntity::pirate, MobCategory.MONSTER);
    public static final RegistryObject<EntityType<BruteEntity>> BRUTE = register("brute", BruteEntity::new, MobCategory.MONSTER);
    public static final RegistryObject<EntityType<SniperEntity>> SNIPER = register("sniper", SniperEntity::new, MobCategory.MONSTER);
    public static final RegistryObject<EntityType<CaptainEntity>> CAPTAIN = register("captain", CaptainEntity::new, MobCategory.MONSTER);
    public static final RegistryObject<EntityType<NotoriousEntity>> NOTORIOUS = register("notorious", NotoriousEntity::new, MobCategory.MONSTER);
    public static final RegistryObject<EntityType<TraderEntity>> TRADER = register("trader", TraderEntity::new, MobCategory.CREATURE);
    public static final RegistryObject<EntityType<SkypieanTraderEntity>> SKYPIEAN_TRADER = register("skypiean_trader", SkypieanTraderEntity::new, MobCategory.CREATURE);
    public static final RegistryObject<EntityType<BarkeeperEntity>> BARKEEPER = register("barkeeper", BarkeeperEntity::new, MobCategory.CREATURE);
    public static final RegistryObject<EntityType<DoctorTrainerEntity>> DOCTOR_TRAINER = register("doctor_trainer", DoctorTrainerEntity::new, MobCategory.CREATURE);
    public static final RegistryObject<EntityType<WhiteWalkieEntity>> WHITE_WALKIE = register("white_walkie", WhiteWalkieEntity::new, MobCategory.CREATURE);

    private static <T extends PathfinderMob> RegistryObject<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, MobCategory category) {
        return ModEntries.register(ForgeRegistries.ENTITY_TYPES.getRegistryKey(), name,
                () -> EntityType.Builder.m_20704_(factory, category).m_20712_(ModEntries.MODID + ":" + name));
    }

    @Mod.EventBusSubscriber(modid = "mineminenomi", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Attributes {
        /** Each NPC gets the humanoid NPCs' attribute set; the traders their class's own. */
        @SubscribeEvent
        public static void create(EntityAttributeCreationEvent event) {
            for (RegistryObject<? extends EntityType<? extends OPEntity>> type : java.util.List.of(MARINE_GRUNT, PIRATE_GRUNT, BRUTE, SNIPER, CAPTAIN, NOTORIOUS, BARKEEPER, DOCTOR_TRAINER)) {
                event.put(type.get(), OPEntity.createAttributes().m_22265_());
            }
            event.put(TRADER.get(), TraderEntity.createAttributes().m_22265_());
            event.put(SKYPIEAN_TRADER.get(), TraderEntity.createAttributes().m_22265_());
        }
    }

    @Mod.EventBusSubscriber(modid = "mineminenomi", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Client {
        /** Each NPC is drawn by the humanoid NPC renderer. */
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            for (RegistryObject<? extends EntityType<? extends OPEntity>> type : java.util.List.of(MARINE_GRUNT, PIRATE_GRUNT, BRUTE, SNIPER, CAPTAIN, NOTORIOUS, TRADER, SKYPIEAN_TRADER, BARKEEPER, DOCTOR_TRAINER)) {
                event.registerEntityRenderer(type.get(), context -> new OPHumanoidRenderer.Factory<OPEntity>(context).m_174009_(context));
            }
        }
    }
}
