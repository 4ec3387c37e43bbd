package com.garrezo.akumalib.api.mixins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an optional injection as a protection: {@link MixinReport} logs it as an error
 * rather than a warning when it does not apply.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Protection {

    /** What the injection protects against. */
    String value();
}
