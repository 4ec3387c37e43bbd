package com.garrezo.akumalib.util;

import java.util.Locale;

/**
 * Amounts formatted with a space between groups of thousands.
 */
public final class AkumaAmounts {

    private AkumaAmounts() {}

    /** {@code 40000000} → {@code "40 000 000"}; {@code 999999999} → {@code "999 999 999"}. */
    public static String grouped(long n) {
        // ROOT locale fixes the grouping separator to a comma before it is swapped for a space;
        // negatives keep their minus sign.
        return String.format(Locale.ROOT, "%,d", n).replace(',', ' ');
    }
}
