package com.garrezo.akumalib.loot;

/**
 * How the three Devil Fruit boxes hand out fruit.
 */
public enum FruitBoxMode
{
	/** Each box keeps its own fruits. */
	NORMAL,
	/** Every box also holds the fruits of the other boxes. */
	MIXED
}
