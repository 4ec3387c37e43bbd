package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.config.BaseModFixes;
import com.garrezo.akumalib.util.AkumaSize;
import com.garrezo.akumalib.util.NpcPacing;
import com.garrezo.akumalib.util.NpcRokushiki;
import com.garrezo.akumalib.util.SharedCooldowns;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Cooldown adjustments: the saved start cooldown is read back on load, and every
 * started cooldown passes through the NPC Rokushiki cooldown (other NPC techniques through
 * the NPC pacing one) and the size factor;
 * a changed length restarts the cooldown with it and cancels the original call.
 */
@Mixin(value = CooldownComponent.class, remap = false)
public abstract class CooldownComponentMixin {

    /**
     * Shadowed so the value read from the tag can be written straight into the component.
     */
    @Shadow
    private float startCooldown;

    @Unique
    private boolean akumalib$lengthening;

    /** With the save/load fix on, reads the saved start cooldown back, and a loaded
     *  cooldown marks the ability's pools as in use again unless one of them ignores
     *  cooldowns. */
    @Inject(method = "load", at = @At("RETURN"))
    private void akumalib$readTheFullLength(CompoundTag tag, CallbackInfo ci) {
        // The key is checked first so that tags without it keep the value the original load set.
        if (BaseModFixes.saveLoad && tag.m_128441_("startCooldown")) {
            this.startCooldown = tag.m_128457_("startCooldown");
        }
        CooldownComponent self = (CooldownComponent) (Object) this;
        if (BaseModFixes.saveLoad && self.isOnCooldown()) {
            self.getAbility().getComponent(ModAbilityComponents.POOL.get()).ifPresent(pool -> {
                // A single pool flagged ignoreCooldown leaves every pool free.
                if (pool.getPools().stream().noneMatch(p ->
                        p.getFlagValue("ignoreCooldown", () -> false))) {
                    ((PoolComponentAccessor) pool).akumalib$setPoolInUse(true);
                }
            });
        }
    }

    @Inject(method = "startCooldown", at = @At("HEAD"), cancellable = true)
    private void akumalib$slowerNpcRokushiki(LivingEntity user, float reference,
                                             CallbackInfo ci) {
        // Guard flag for the re-entrant startCooldown call below, which would otherwise be
        // adjusted twice.
        if (akumalib$lengthening) {
            return; // the nested call below: already adjusted
        }
        CooldownComponent self = (CooldownComponent) (Object) this;
        float adjusted = NpcRokushiki.cooldown(user, self.getAbility(), reference);
        // Rokushiki keep their own multiplier; other techniques an NPC uses through its AI take
        // the NPC pacing one.
        if (!NpcRokushiki.isRokushiki(self.getAbility().getCore())) {
            adjusted = NpcPacing.cooldown(user, self.getAbility(), adjusted);
        }
        // The size factor is applied only on the server, and never while SharedCooldowns is
        // copying, so copied cooldowns are not scaled a second time.
        if (!user.m_9236_().m_5776_() && !SharedCooldowns.copying) {
            // Server side only, and not while cooldowns are being copied.
            adjusted *= AkumaSize.cooldownFactor(user, self.getAbility());
        }
        // An unchanged length lets the original call go on, without a nested call.
        if (adjusted == reference) {
            return;
        }
        akumalib$lengthening = true; // keeps the nested call from adjusting again
        // The finally block clears the flag even if startCooldown throws, so later cooldowns are
        // still adjusted.
        try {
            self.startCooldown(user, adjusted);
        } finally {
            akumalib$lengthening = false;
        }
        // Cancelled only after the nested call has started the adjusted cooldown.
        ci.cancel();
    }

}
