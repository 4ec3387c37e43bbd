// Stand-in for the base mod's OPEntity: a pathfinder mob with skin textures and its entity stats; no AI of its own.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public abstract class OPEntity extends PathfinderMob {
    private final String[] textures;

    protected OPEntity(EntityType<? extends PathfinderMob> type, Level world, String[] textures) {
        super(type, world);
        this.textures = textures == null ? new String[0] : textures;
    }

    protected OPEntity(EntityType<? extends PathfinderMob> type, Level world) {
        this(type, world, null);
    }

    public String[] getTextures() {
        return this.textures;
    }

    public IEntityStats getEntityStats() {
        return EntityStatsCapability.get(this).orElseThrow();
    }

    /** The base attributes of the base mod's humanoid NPCs. */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }
}
