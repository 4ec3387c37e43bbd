// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: makes the common damage sources from
// registry-style holders of the vanilla damage types (kept here, since there is no data-driven registry).
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    private final Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> holders = new HashMap<>();

    /** The holder of a damage type; types not seen before get message id = the key's path, exhaustion 0.1. */
    public Holder.Reference<DamageType> holder(ResourceKey<DamageType> key) {
        return holders.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(camel(k.m_135782_().m_135815_()), 0.1F)));
    }

    private static String camel(String path) {
        StringBuilder out = new StringBuilder();
        boolean up = false;
        for (char c : path.toCharArray()) {
            if (c == '_') up = true;
            else {
                out.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return out.toString();
    }

    /** flyIntoWall */
    public DamageSource m_269515_() {
        return new DamageSource(holder(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_,
                new net.minecraft.resources.ResourceLocation("fly_into_wall"))));
    }

    /** inWall (SRG id a guess) */
    public DamageSource m_269318_() {
        return new DamageSource(holder(DamageTypes.f_268612_));
    }

    /** fall (SRG id a guess) */
    public DamageSource m_268989_() {
        return new DamageSource(holder(DamageTypes.f_268671_));
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(holder(DamageTypes.f_268464_), attacker);
    }

    /** playerAttack */
    public DamageSource m_269075_(net.minecraft.world.entity.player.Player attacker) {
        return new DamageSource(holder(DamageTypes.f_268566_), attacker);
    }
}
