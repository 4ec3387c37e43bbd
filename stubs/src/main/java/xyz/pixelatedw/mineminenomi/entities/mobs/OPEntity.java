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
    private net.minecraft.resources.ResourceLocation[] skins = new net.minecraft.resources.ResourceLocation[0];
    @javax.annotation.Nullable
    private net.minecraft.resources.ResourceLocation currentTexture;

    /** The skins this NPC may wear. */
    public void setTextures(net.minecraft.resources.ResourceLocation[] textures) {
        this.skins = textures;
    }

    /** Puts on one of the skins, picked at random; none when there are none. */
    public void chooseTexture(net.minecraft.util.RandomSource random) {
        this.currentTexture = this.skins.length == 0 ? null : this.skins[random.m_188503_(this.skins.length)];
    }

    @javax.annotation.Nullable
    public net.minecraft.resources.ResourceLocation getCurrentTexture() {
        return this.currentTexture;
    }
}
