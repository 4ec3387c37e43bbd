// Stand-in for the base mod's JollyRogerElement: one layer (base, background or detail) of a crew's flag.
package xyz.pixelatedw.mineminenomi.api.crew;

public class JollyRogerElement {
}
