/*
 * Before a structure whose name starts with akumalib: is spawned on a GameTestServer, clears a box
 * around where it will stand. Blocks inside the box are set to the m_49966_ state of
 * Blocks.f_50016_, and non-player entities inside get m_146870_. The box is derived from the
 * template looked up by that name; if no template is found, nothing is cleared.
 */
package com.garrezo.akumalib.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.gametest.framework.StructureUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StructureUtils.class)
public abstract class GameTestGroundMixin {

    @Inject(method = "spawnStructure", at = @At("HEAD"))
    private static void akumalib$clearGround(String name, BlockPos pos, Rotation rotation, int rotationTime,
                                             ServerLevel level, boolean pastMobs,
                                             CallbackInfoReturnable<StructureBlockEntity> callback) {
        // Other servers, and names without the akumalib: prefix, return at once, so only this
        // library's tests are touched.
        if (!(level.m_7654_() instanceof GameTestServer) || !name.startsWith("akumalib:")) {
            return;
        }
        level.m_215082_().m_230407_(new ResourceLocation(name)).ifPresent(template -> {
            BoundingBox power = StructureUtils.m_177760_(pos, template.m_163801_(), rotation);
            // The box reaches 2 past m_162395_, 3 past m_162398_, 3 past m_162399_ and 6 past
            // m_162401_, and runs from pos's m_123342_ up to 40 above m_162400_; a structure
            // spanning 0 to 4 on those edges becomes -2 to 7 and -3 to 10.
            BoundingBox area = new BoundingBox(power.m_162395_() - 2, pos.m_123342_(), power.m_162398_() - 3,
                    power.m_162399_() + 3, power.m_162400_() + 40, power.m_162401_() + 6);
            BlockPos.m_121919_(area).forEach(at -> {
                // Only positions whose state fails m_60795_ are written, so positions that already
                // pass that check are left alone.
                if (!level.m_8055_(at).m_60795_()) {
                    level.m_7731_(at, Blocks.f_50016_.m_49966_(), 2);
                }
            });
            // Players are excluded from the entity sweep.
            level.m_6443_(Entity.class, AABB.m_82321_(area), entity -> !(entity instanceof Player))
                    .forEach(Entity::m_146870_);
        });
    }
}
