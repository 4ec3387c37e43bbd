/*
 * Keeps one shared, statically held entity reference; the class cannot be instantiated.
 */
package com.garrezo.akumalib.client;

import net.minecraft.world.entity.Entity;

/**
 * Holds the entity the client is currently drawing.
 */
public final class FormFlames {

    public static Entity drawnFor;

    private FormFlames() {
    }
}
