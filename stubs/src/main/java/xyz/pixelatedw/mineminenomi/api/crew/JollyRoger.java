// Stand-in for the base mod's JollyRoger: a crew flag holding its detail layers by position.
package xyz.pixelatedw.mineminenomi.api.crew;

public class JollyRoger {
    private final JollyRogerElement[] details = new JollyRogerElement[8];

    public JollyRogerElement[] getDetails() {
        return this.details;
    }

    public boolean setDetail(int pos, JollyRogerElement element) {
        if (pos < 0 || pos >= this.details.length) {
            return false;
        }
        this.details[pos] = element;
        return true;
    }
}
