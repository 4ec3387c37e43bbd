/*
 * Lets the tornado's block lifting in tick depend on extra conditions, and exposes the tornado's
 * owner through TraceableEntity.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.NpcGriefing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.entities.TornadoEntity;

@Mixin(TornadoEntity.class)
public abstract class TornadoEntityMixin implements TraceableEntity {

    @Shadow(remap = false)
    private LivingEntity owner;

    @Redirect(method = "tick", at = @At(value = "INVOKE",
        target = "Lxyz/pixelatedw/mineminenomi/config/ServerConfig;isAbilityGriefingEnabled()Z", remap = false))
    private boolean akumalib$liftNothing() {
        // Lifting is allowed only when combatChecks is off, ability griefing is enabled, and
        // NpcGriefing does not refuse this owner in this level. Any one failing condition returns
        // false.
        return !BaseModFixes.combatChecks && ServerConfig.isAbilityGriefingEnabled()
            && !NpcGriefing.refuses(this.owner, ((Entity) (Object) this).m_9236_());
    }

    /**
     * Implements TraceableEntity's m_19749_ with the shadowed owner field.
     */
    @Override
    public Entity m_19749_() {
        return this.owner;
    }
}
