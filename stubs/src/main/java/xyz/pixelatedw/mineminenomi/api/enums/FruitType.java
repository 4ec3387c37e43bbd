// Stand-in for the base mod's FruitType: the kinds of devil fruit, each with its display name.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum FruitType {
    PARAMECIA("Paramecia"),
    LOGIA("Logia"),
    ZOAN("Zoan"),
    ANCIENT_ZOAN("Ancient Zoan"),
    MYTHICAL_ZOAN("Mythical Zoan"),
    ARTIFICIAL_ZOAN("Artificial Zoan"),
    ARTIFICIAL_LOGIA("Artificial Logia"),
    ARTIFICIAL_PARAMECIA("Artificial Paramecia"),
    SMILE("SMILE");

    private final String name;

    FruitType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /** The colour the fruit type is shown in. */
    public net.minecraft.ChatFormatting getColor() {
        return switch (this) {
            case PARAMECIA, ARTIFICIAL_PARAMECIA -> net.minecraft.ChatFormatting.RED;
            case LOGIA, ARTIFICIAL_LOGIA -> net.minecraft.ChatFormatting.AQUA;
            case ZOAN, ARTIFICIAL_ZOAN -> net.minecraft.ChatFormatting.YELLOW;
            case ANCIENT_ZOAN -> net.minecraft.ChatFormatting.GOLD;
            case MYTHICAL_ZOAN -> net.minecraft.ChatFormatting.LIGHT_PURPLE;
            case SMILE -> net.minecraft.ChatFormatting.GREEN;
        };
    }
}
