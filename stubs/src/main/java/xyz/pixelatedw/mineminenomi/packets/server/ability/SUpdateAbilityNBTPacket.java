// Stand-in for the base mod's SUpdateAbilityNBTPacket: carries one ability's saved extra data to clients.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SUpdateAbilityNBTPacket {
    private final int entityId;
    private final IAbility ability;
    private final CompoundTag data = new CompoundTag();

    public SUpdateAbilityNBTPacket(LivingEntity entity, IAbility ability) {
        this.entityId = entity.m_19879_();
        this.ability = ability;
        if (ability instanceof Ability base) base.saveAdditional(this.data);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    public CompoundTag getData() {
        return this.data;
    }
}
