// Stand-in for the base mod's WeightedList: objects picked by weight; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.util;

public class WeightedList<T> {
}
