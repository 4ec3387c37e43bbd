// Stand-in for Forge's NonNullSupplier: a supplier that never hands out null.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

@FunctionalInterface
public interface NonNullSupplier<T> extends Supplier<T> {
    @Override
    T get();
}
