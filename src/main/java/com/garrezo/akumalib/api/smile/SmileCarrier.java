package com.garrezo.akumalib.api.smile;

import javax.annotation.Nullable;

/**
 * Holder of an entity's SMILE data.
 */
public interface SmileCarrier {

    /**
     * Null when the entity has no SMILE.
     */
    @Nullable
    SmileData akumalib$smile();

    void akumalib$setSmile(@Nullable SmileData smile);
}
