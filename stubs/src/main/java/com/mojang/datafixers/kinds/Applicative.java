// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.Applicative: combines several boxed values with a function
// (here reduced to one n-ary combine step, which is all Products.apply needs).
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    /** Combines the parts in order; the function receives their values as an array. */
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], R> function);
}
