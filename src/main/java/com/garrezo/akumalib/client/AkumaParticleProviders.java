/*
 * Registers the mod's particle providers and offers factories for SimpleParticle variants.
 * register maps each of four particle types to a SimpleParticle.Factory using a texture built by
 * texture(). falling wraps an existing factory and sets gravity on its result. growing, thrown and
 * pulled each build one render type per provider, and all particles that provider makes share it.
 * Their particles take their velocity from the particle data's delta movement, not from the
 * lambda's vx/vy/vz arguments.
 */
package com.garrezo.akumalib.client;

import com.garrezo.akumalib.init.AkumaParticles;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.particles.SimpleParticle;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;
import xyz.pixelatedw.mineminenomi.particles.rendertypes.SimpleParticleRenderType;

/**
 * Enregistre les fournisseurs de particules du mod et propose des variantes de SimpleParticle.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AkumaParticleProviders {
	private AkumaParticleProviders() {
	}

	@SubscribeEvent
	public static void register(RegisterParticleProvidersEvent event) {
		// Each of the four types gets a four-frame factory whose texture sits under
		// textures/particle in the akumalib namespace.
		event.registerSpecial(AkumaParticles.DROP.get(), new SimpleParticle.Factory(texture("drop"), 4));
		event.registerSpecial(AkumaParticles.PUFF.get(), new SimpleParticle.Factory(texture("puff"), 4));
		event.registerSpecial(AkumaParticles.GLINT.get(), new SimpleParticle.Factory(texture("glint"), 4));
		event.registerSpecial(AkumaParticles.RING.get(), new SimpleParticle.Factory(texture("ring"), 4));
	}

	private static ResourceLocation texture(String name) {
		return new ResourceLocation("akumalib", "textures/particle/" + name + ".png");
	}

	/** Particule de la fabrique, soumise à la gravité donnée. */
	public static ParticleProvider<SimpleParticleData> falling(SimpleParticle.Factory factory, float gravity) {
		return (t, world, x, y, z, vx, vy, vz) -> {
			// A result that is not a SimpleParticle, including null, yields null, so gravity is
			// only set on SimpleParticle instances.
			return factory.m_6966_(t, world, x, y, z, vx, vy, vz) instanceof SimpleParticle p
					? p.setParticleGravity(gravity) : null;
		};
	}

	/** Particule qui grossit au fil de sa vie. */
	public static ParticleProvider<SimpleParticleData> growing(ResourceLocation texture, int frames, float growth) {
		SimpleParticleRenderType render = new SimpleParticleRenderType(texture);
		return (t, world, x, y, z, vx, vy, vz) -> {
			SimpleParticle p = new SimpleParticle(t, render, world, x, y, z, t.getDeltaMovementX(),
					t.getDeltaMovementY(), t.getDeltaMovementZ()) {
				@Override
				public void m_5989_() {
					super.m_5989_();
					// Runs the inherited update, then scales from initialSize by the ratio of the
					// two counters; Math.max(1, ...) keeps a zero divisor out. Example: growth 1,
					// counters 10 and 20 gives 1.5 times initialSize.
					this.f_107663_ = this.initialSize * (1f + growth * this.f_107224_ / Math.max(1, this.f_107225_));
				}
			};
			p.setMaxFrames(frames);
			return p;
		};
	}

	/** Particule qui chute d'autant plus vite que sa vitesse horizontale est grande. */
	public static ParticleProvider<SimpleParticleData> thrown(ResourceLocation texture, double drop) {
		SimpleParticleRenderType render = new SimpleParticleRenderType(texture);
		return (t, world, x, y, z, vx, vy, vz) -> {
			// Horizontal speed is measured once, at creation. Example: X 3 and Z 4 give 5, so with
			// drop 0.01 each update removes 0.05.
			double speed = Math.sqrt(t.getDeltaMovementX() * t.getDeltaMovementX() + t.getDeltaMovementZ() * t.getDeltaMovementZ());
			SimpleParticle p = new SimpleParticle(t, render, world, x, y, z, t.getDeltaMovementX(),
					t.getDeltaMovementY(), t.getDeltaMovementZ()) {
				@Override
				public void m_5989_() {
					super.m_5989_();
					this.f_107216_ -= drop * speed;
				}
			};
			// One frame: the texture is not animated.
			p.setMaxFrames(1);
			return p;
		};
	}

	/** Particule tirée vers le bas d'une quantité fixe à chaque tick. */
	public static ParticleProvider<SimpleParticleData> pulled(ResourceLocation texture, double pull) {
		SimpleParticleRenderType render = new SimpleParticleRenderType(texture);
		return (t, world, x, y, z, vx, vy, vz) -> {
			SimpleParticle p = new SimpleParticle(t, render, world, x, y, z, t.getDeltaMovementX(),
					t.getDeltaMovementY(), t.getDeltaMovementZ()) {
				@Override
				public void m_5989_() {
					super.m_5989_();
					// Unlike thrown, the amount removed does not depend on the particle's speed.
					this.f_107216_ -= pull;
				}
			};
			p.setMaxFrames(1);
			return p;
		};
	}
}
