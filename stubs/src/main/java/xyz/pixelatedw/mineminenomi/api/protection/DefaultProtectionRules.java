// Stand-in for the base mod's DefaultProtectionRules: ready-made rules. The stand-in blocks carry no "core", "foliage"
// or "ore" tagging, so CORE_FOLIAGE_ORE lets every block be replaced.
package xyz.pixelatedw.mineminenomi.api.protection;

public class DefaultProtectionRules {
    /** Air and blocks that give way (grass, flowers, snow layers). */
    public static final BlockProtectionRule AIR_FOLIAGE = new BlockProtectionRule(state -> state.m_60795_() || state.m_247087_());
    public static final BlockProtectionRule CORE_FOLIAGE_ORE = new BlockProtectionRule(state -> true);
}
