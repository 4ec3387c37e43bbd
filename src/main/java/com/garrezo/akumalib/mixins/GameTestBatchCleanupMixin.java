/*
 * At the start of each runBatch on a GameTestServer, calls m_146870_ on each Mob yielded by the
 * runner level's m_8583_, then hands the level to GameTestJournal.undo.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.GameTestJournal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.gametest.framework.GameTestBatchRunner;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameTestBatchRunner.class)
public abstract class GameTestBatchCleanupMixin {

    @Shadow
    @Final
    ServerLevel f_127552_;

    @Inject(method = "runBatch", at = @At("HEAD"))
    private void akumalib$clearLastBatch(int tick, CallbackInfo callback) {
        if (!(this.f_127552_.m_7654_() instanceof GameTestServer)) {
            return;
        }
        // Mobs are gathered into a separate list first, so the walk over m_8583_ finishes before
        // any of them is touched.
        List<Mob> vanished = new ArrayList<>();
        for (Entity entity : this.f_127552_.m_8583_()) {
            if (entity instanceof Mob mob) {
                vanished.add(mob);
            }
        }
        vanished.forEach(Entity::m_146870_);
        // The journal undo runs after the mobs are handled, once per batch, and only on a
        // GameTestServer.
        GameTestJournal.undo(this.f_127552_);
    }
}
