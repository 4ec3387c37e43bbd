/*
 * Keeps a process-wide set of model objects marked shrunk, backed by a WeakHashMap so that marks
 * are matched by equals and do not keep a model alive; drawn sets or clears a mark.
 */
package com.garrezo.akumalib.client.race;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The models marked as drawing a shrunk bearer.
 *
 * <p>Weak-keyed: an entry vanishes with the model.
 */
public final class ShrunkModels {

    private static final Set<Object> SHRUNK = Collections.newSetFromMap(new WeakHashMap<>());

    private ShrunkModels() {
    }

    /**
     * Marks {@code model} shrunk, returning {@code false}, or clears its mark, returning whether it
     * was marked.
     */
    public static boolean drawn(Object model, boolean shrunk) {
        if (shrunk) {
            SHRUNK.add(model);
            return false;
        }
        // Clearing reports the previous state, so a caller can mark, draw, then clear and learn
        // whether the mark was still there.
        return SHRUNK.remove(model);
    }
}
