// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type: the data-fixer schema type of a value; only passed around
// (block entity types are built with null), so it carries nothing.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
