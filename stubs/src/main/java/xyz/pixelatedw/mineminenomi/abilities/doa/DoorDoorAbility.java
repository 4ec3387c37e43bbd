// Stand-in for the base mod's DoorDoorAbility: Door Door: a use with a block 2.5 blocks along its user's look opens a door through it: the user is moved 2.5 blocks beyond that block.
package xyz.pixelatedw.mineminenomi.abilities.doa;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class DoorDoorAbility extends Ability {
    public DoorDoorAbility(AbilityCore<DoorDoorAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        Vec3 look = entity.m_20154_();
        Vec3 door = entity.m_20182_().m_82549_(look.m_82490_(2.5));
        if (entity.m_9236_().m_8055_(BlockPos.m_274561_(door.f_82479_, door.f_82480_, door.f_82481_)).m_60795_()) {
            return;
        }
        Vec3 beyond = door.m_82549_(look.m_82490_(2.5));
        entity.m_6021_(beyond.f_82479_, beyond.f_82480_, beyond.f_82481_);
    }
}
