/*
 * An event that carries a living entity's hand, the camera, a feet position, the partial tick and
 * a hand position that listeners may overwrite. All listeners share one instance, so each one sees
 * any position an earlier listener set, and getPosition() read after posting gives the last value
 * set.
 */
package com.garrezo.akumalib.api.common;

import net.minecraft.client.Camera;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Fired with the position of a hand, which listeners may replace through
 * {@link #setPosition(Vec3)}.
 */
public class LineHandEvent extends LivingEvent {
    private final InteractionHand hand;
    private final Camera camera;
    private final Vec3 feet;
    private final float partialTick;
    /**
     * The only non-final field; it starts as the position given to the constructor.
     */
    private Vec3 position;

    public LineHandEvent(LivingEntity entity, InteractionHand hand, Camera camera, Vec3 feet, float partialTick, Vec3 position) {
        super(entity);
        this.hand = hand;
        this.camera = camera;
        this.feet = feet;
        this.partialTick = partialTick;
        this.position = position;
    }

    public InteractionHand getHand() {
        return this.hand;
    }

    public Camera getCamera() {
        return camera;
    }

    public Vec3 getFeet() {
        return feet;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public Vec3 getPosition() {
        return this.position;
    }

    /**
     * Sets where the hand is placed instead.
     */
    public void setPosition(Vec3 position) {
        this.position = position;
    }
}
