// Stand-in for the base mod's FruitType: the kinds of devil fruit, each with its display name.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum FruitType {
    PARAMECIA("Paramecia"),
    LOGIA("Logia"),
    ZOAN("Zoan"),
    ANCIENT_ZOAN("Ancient Zoan"),
    MYTHICAL_ZOAN("Mythical Zoan"),
    ARTIFICIAL_ZOAN("Artificial Zoan"),
    SMILE("SMILE");

    private final String name;

    FruitType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
