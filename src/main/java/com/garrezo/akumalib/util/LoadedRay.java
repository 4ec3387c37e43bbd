package com.garrezo.akumalib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Block ray casts that only look at loaded chunks; past the first unloaded chunk the ray is treated as a miss.
 */
public final class LoadedRay {
  /** How far short of the unloaded ground the ray is stopped. */
  private static final double BORDER_MARGIN = 0.01D;

  private LoadedRay() {}

  /** Like {@link Level#m_45547_}, but only clips up to the first unloaded chunk; if nothing is hit there, returns a
   *  miss at the end of the ray. */
  public static BlockHitResult clip(Level level, ClipContext context, Entity exclude) {
    var start = context.m_45702_();
    var end = context.m_45693_();
    double share = loadedShare(level, start, end);
    if (share >= 1D) {
      return level.m_45547_(context);
    }

    // Clip only the loaded part, stopping just before the unloaded chunk.
    double cut = share - BORDER_MARGIN / start.m_82554_(end);
    // A cut of 0 or less means the unloaded chunk begins at or within the margin of the start, so
    // nothing is clipped.
    if (cut > 0D) {
      var border = new Vec3(
          start.f_82479_ + (end.f_82479_ - start.f_82479_) * cut,
          start.f_82480_ + (end.f_82480_ - start.f_82480_) * cut,
          start.f_82481_ + (end.f_82481_ - start.f_82481_) * cut);
      var hit = level.m_45547_(new ClipContext(start, border, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, exclude));
      if (hit.m_6662_() != HitResult.Type.MISS) {
        return hit;
      }
    }
    var direction = start.m_82546_(end);
    // The miss faces along start minus end, the reverse of the ray.
    return BlockHitResult.m_82426_(end, Direction.m_122366_(direction.f_82479_, direction.f_82480_, direction.f_82481_), BlockPos.m_274446_(end));
  }

  /** The fraction of the segment from start to end that lies in loaded chunks: 1 if all of it does, otherwise the
   *  fraction at which it enters the first unloaded chunk. Walks chunk by chunk along X and Z. */
  public static double loadedShare(Level level, Vec3 start, Vec3 end) {
    double deltaX = end.f_82479_ - start.f_82479_;
    double deltaZ = end.f_82481_ - start.f_82481_;
    int x = SectionPos.m_123171_(Mth.m_14107_(start.f_82479_));
    int z = SectionPos.m_123171_(Mth.m_14107_(start.f_82481_));
    int stepX = deltaX > 0D ? 1 : -1;
    int stepZ = deltaZ > 0D ? 1 : -1;
    // The parameter step between chunk borders is 16 blocks over the axis extent, or infinity on
    // an axis the ray does not move along.
    double tDeltaX = deltaX == 0D ? Double.POSITIVE_INFINITY : 16D / Math.abs(deltaX);
    double tDeltaZ = deltaZ == 0D ? Double.POSITIVE_INFINITY : 16D / Math.abs(deltaZ);
    double tMaxX = deltaX == 0D ? Double.POSITIVE_INFINITY
        : ((x + (deltaX > 0D ? 1 : 0)) * 16D - start.f_82479_) / deltaX;
    double tMaxZ = deltaZ == 0D ? Double.POSITIVE_INFINITY
        : ((z + (deltaZ > 0D ? 1 : 0)) * 16D - start.f_82481_) / deltaZ;
    double share = 0D;
    var chunkSource = level.m_7726_();
    // Stops at the first chunk the source has no loaded chunk for; share then holds where the ray
    // crossed into it.
    while (chunkSource.m_7131_(x, z) != null) {
      // Both next borders lie beyond the end, so the whole ray stayed in loaded chunks.
      if (tMaxX >= 1D && tMaxZ >= 1D) {
        return 1D;
      }
      if (tMaxX < tMaxZ) {
        share = tMaxX;
        tMaxX += tDeltaX;
        x += stepX;
      } else {
        share = tMaxZ;
        tMaxZ += tDeltaZ;
        z += stepZ;
      }
    }
    return share;
  }
}
