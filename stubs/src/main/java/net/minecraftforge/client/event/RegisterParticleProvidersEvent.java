// Stand-in for Forge 1.20.1's net.minecraftforge.client.event.RegisterParticleProvidersEvent: mods add particle providers by type (mod bus); the host reads them back.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    /** registerSpecial: a provider that makes the particle itself (no sprite set). */
    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Stand-in only: the provider registered for a type, or null. */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends ParticleOptions> ParticleProvider<T> getProvider(ParticleType<T> type) {
        return (ParticleProvider<T>) providers.get(type);
    }
}
