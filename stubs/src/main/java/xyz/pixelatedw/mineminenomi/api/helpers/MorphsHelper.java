// Stand-in for the base mod's MorphsHelper: the morph size helper; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class MorphsHelper {
}
