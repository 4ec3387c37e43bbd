/*
 * Extends the mineminenomi animation class with a helper that turns degrees into radians.
 */
package com.garrezo.akumalib.api.animations;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

@SuppressWarnings("UnstableApiUsage")
public class Animation<E extends LivingEntity, M extends EntityModel<E>> extends xyz.pixelatedw.mineminenomi.api.animations.Animation<E, M> {
    public Animation(AnimationId animId) {
        super(animId);
    }

    public float GetRotValue(float rotDegrees){
        // The sign is flipped before conversion, so 90 degrees gives about -1.5708 radians.
        return (float) Math.toRadians(-rotDegrees);
    }
}
