package com.garrezo.akumalib.api.professions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * A profession: a kind, an icon, the levels it can climb, and the perks and titles listed for them.
 */
public class Profession {
    /**
     * Used by the one-argument constructor.
     */
    public static final int DEFAULT_MAX_LEVEL = 100;

    private final ProfessionKind kind;
    private final int maxLevel;
    private final ProfessionCurve defaultCurve;

    private String descriptionId;

    /** Resolved on each call to {@link #getIcon()}. */
    private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;

    /** An own GUI texture to show instead of {@link #icon}; null while the item icon is used. */
    @Nullable
    private ResourceLocation iconTexture;

    private final List<Perk> perks = new ArrayList<>();
    private final List<LevelTitle> titles = new ArrayList<>();

    /**
     * One line of the "what this profession grants" list: the level that grants it and what to say about it.
     */
    public record Perk(int level, Function<Integer, Component> text) {
    }

    /**
     * The title a profession carries at {@link #level} — see {@link #withTitle(int, String)}.
     */
    public record LevelTitle(int level, String translationKey) {
    }

    public Profession(ProfessionKind kind) {
        this(kind, DEFAULT_MAX_LEVEL, ProfessionCurve.DEFAULT);
    }

    /**
     * Throws when maxLevel is below 1, because level 1 is the floor that the curve math counts
     * from.
     */
    public Profession(ProfessionKind kind, int maxLevel, ProfessionCurve defaultCurve) {
        if (maxLevel < 1) {
            throw new IllegalArgumentException("A profession needs a max level of at least 1, got " + maxLevel);
        }
        this.kind = kind;
        this.maxLevel = maxLevel;
        this.defaultCurve = defaultCurve;
    }

    public Profession withIcon(Supplier<ItemStack> icon) {
        this.icon = icon;
        return this;
    }

    public ItemStack getIcon() {
        ItemStack stack = icon.get();
        // A supplier that returns null is read as the empty stack.
        return stack == null ? ItemStack.f_41583_ : stack;
    }

    /**
     * Sets a GUI texture to draw instead of the {@linkplain #withIcon(Supplier) icon}.
     * {@link #getIcon()} still hands back the item icon.
     */
    public Profession withIconTexture(ResourceLocation iconTexture) {
        this.iconTexture = iconTexture;
        return this;
    }

    /**
     * @return the texture to draw instead of {@link #getIcon()}'s item, or null when the item icon is used
     */
    @Nullable
    public ResourceLocation getIconTexture() {
        return iconTexture;
    }

    /**
     * Lists something granted at a level. The profession itself does not apply it.
     *
     * @param text what the player sees, built from an integer level
     */
    public Profession withPerk(int level, Function<Integer, Component> text) {
        perks.add(new Perk(level, text));
        // The list is re-sorted on each add, and the sort is stable, so perks at the same level
        // keep their add order.
        perks.sort(Comparator.comparingInt(Perk::level));
        return this;
    }

    /**
     * A line that is the same at every level: a plain translation key.
     */
    public Profession withPerk(int level, String translationKey) {
        // The text ignores the level it is given.
        return withPerk(level, rank -> Component.m_237115_(translationKey));
    }

    /**
     * The listed perks, lowest level first.
     */
    public List<Perk> getPerks() {
        // An unmodifiable snapshot; later additions do not show up in it.
        return List.copyOf(perks);
    }

    /**
     * Adds a title at {@code level}. Only one title may be set per level.
     *
     * @param translationKey the translation key to show
     */
    public Profession withTitle(int level, String translationKey) {
        // Fails fast on a duplicate level before anything is added.
        if (getTitle(level) != null) {
            throw new IllegalArgumentException("Two titles at level " + level + ": " + translationKey);
        }
        titles.add(new LevelTitle(level, translationKey));
        titles.sort(Comparator.comparingInt(LevelTitle::level));
        return this;
    }

    /**
     * Every title, lowest level first.
     */
    public List<LevelTitle> getTitles() {
        // An unmodifiable snapshot in ascending level order.
        return List.copyOf(titles);
    }

    /**
     * The title set at {@code level} exactly, or null when the level has none of its own.
     */
    @Nullable
    public LevelTitle getTitle(int level) {
        // A linear scan, exact match only; a level between titles returns null rather than the one
        // below it.
        for (LevelTitle title : titles) {
            if (title.level() == level) {
                return title;
            }
        }
        return null;
    }

    /** @return whether there is a texture or a non-empty item icon to draw */
    public boolean hasIcon() {
        return iconTexture != null || !getIcon().m_41619_();
    }

    public ProfessionKind getKind() {
        return kind;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public ProfessionCurve getDefaultCurve() {
        return defaultCurve;
    }

    public ResourceLocation getId() {
        // Depends on the profession being registered.
        return AkumaProfessionRegistry.getId(this);
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            // Built and cached on first use, so the id must be final by then.
            descriptionId = Util.m_137492_("profession", getId());
        }
        return descriptionId;
    }

    public Component getDisplayName() {
        return Component.m_237115_(getDescriptionId());
    }

    @Override
    public String toString() {
        return "Profession[" + getId() + "]";
    }
}
