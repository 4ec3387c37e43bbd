package com.garrezo.akumalib.worldgen;

import com.garrezo.akumalib.mixins.StructureTemplatePoolAccessor;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Piece integration by way of vanilla's own extension point: adding an element to
 * an EXISTING jigsaw pool.
 *
 * Additions are QUEUED and applied when the server is about to start, once its
 * registries are reachable. A pool that does not exist costs a log line.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AkumaJigsaw {

	private static final Logger LOGGER = LogUtils.getLogger();

	// The element is built at apply time, against the server's registries.
	private record Addition(ResourceLocation pool,
							Function<RegistryAccess, StructurePoolElement> element,
							int weight, String what) {
	}

	/**
	 * Copy-on-write so registrations from mod setup threads can happen while the start handler
	 * walks the list without a lock.
	 */
	private static final List<Addition> ADDITIONS = new CopyOnWriteArrayList<>();

	private AkumaJigsaw() {
	}

	/**
	 * Add the {@code feature} key (a placed feature) as a RIGID piece to the
	 * {@code pool}, {@code weight} times.
	 */
	public static void addFeature(ResourceLocation pool, ResourceKey<PlacedFeature> feature,
								  int weight) {
		// The registry lookup runs inside the function, at server start; a missing feature key
		// surfaces there, inside the catch.
		ADDITIONS.add(new Addition(pool,
				access -> StructurePoolElement.m_210502_(access.m_175515_(Registries.f_256988_)
						.m_246971_(feature)).apply(StructureTemplatePool.Projection.RIGID),
				weight, "feature " + feature.m_135782_()));
	}

	/**
	 * Add the {@code template} key (a NBT structure) as a RIGID piece to the
	 * {@code pool}, {@code weight} times.
	 */
	public static void addTemplate(ResourceLocation pool, ResourceLocation template, int weight) {
		ADDITIONS.add(new Addition(pool,
				access -> StructurePoolElement.m_210526_(template.toString())
						.apply(StructureTemplatePool.Projection.RIGID),
				weight, "template " + template));
	}

	@SubscribeEvent
	public static void serverAboutToStart(ServerAboutToStartEvent event) {
		RegistryAccess access = event.getServer().m_206579_();
		Registry<StructureTemplatePool> pools = access.m_175515_(Registries.f_256948_);
		for (Addition addition : ADDITIONS) {
			// Pools are looked up by id each time the server starts, so the same additions apply
			// again to a new server's registries.
			StructureTemplatePool pool = pools.m_7745_(addition.pool());
			if (pool == null) {
				LOGGER.warn("No jigsaw pool {} to add the {} to", addition.pool(), addition.what());
				continue;
			}
			try {
				StructurePoolElement element = addition.element().apply(access);
				List<StructurePoolElement> templates =
						((StructureTemplatePoolAccessor) pool).akumalib$getTemplates();
				// Weight is repetition: the element goes in weight times, so weight 3 is picked
				// three times as often as a single entry; 0 or negative adds nothing.
				for (int i = 0; i < addition.weight(); i++) {
					templates.add(element);
				}
			} catch (RuntimeException error) {
				// An element that cannot be built (e.g. an unknown feature key)
				// is skipped with a warning.
				LOGGER.warn("Could not add the {} to the jigsaw pool {}: {}",
						addition.what(), addition.pool(), error.getMessage());
			}
		}
	}
}
