// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.K1: marker for a one-parameter type constructor.
package com.mojang.datafixers.kinds;

public interface K1 {
}
