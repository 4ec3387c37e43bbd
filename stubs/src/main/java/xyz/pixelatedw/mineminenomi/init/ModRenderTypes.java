// Stand-in for the base mod's ModRenderTypes: the render types of the base mod; only its type exists here.
package xyz.pixelatedw.mineminenomi.init;

public class ModRenderTypes {
}
