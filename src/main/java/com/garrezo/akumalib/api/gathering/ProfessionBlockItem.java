package com.garrezo.akumalib.api.gathering;

import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * A block item whose placement needs one of a set of profession requirements.
 * Meeting any one of them allows placing the block.
 *
 * <p>Creative players, and placements without a player, bypass the check.
 */
public class ProfessionBlockItem extends BlockItem {
    /**
     * A profession that may place the block, and the minimum level it takes
     * (at least 1).
     */
    public record Requirement(Supplier<? extends Profession> profession, int minLevel) {
        public Requirement(Supplier<? extends Profession> profession, int minLevel) {
            this.profession = profession;
            // Levels below 1 are raised to 1, so a requirement of 0 or less means level 1.
            this.minLevel = Math.max(1, minLevel);
        }

        public boolean practised(Player player) {
            return AkumaProfessions.canPractice(player, profession.get());
        }

        public boolean met(Player player) {
            // A level only counts for a profession the player practises.
            return practised(player) && AkumaProfessions.getLevel(player, profession.get()) >= minLevel;
        }
    }

    /**
     * Index 0 is the primary requirement set by the constructor, so it is always present; or()
     * appends the others in order.
     */
    private final List<Requirement> requirements = new ArrayList<>();

    public ProfessionBlockItem(Block block, Item.Properties properties, Supplier<? extends Profession> profession) {
        this(block, properties, profession, 1);
    }

    public ProfessionBlockItem(Block block, Item.Properties properties, Supplier<? extends Profession> profession, int minLevel) {
        super(block, properties);
        this.requirements.add(new Requirement(profession, minLevel));
    }

    /** Also placeable with this profession. Any one of the requirements allows placing. */
    public ProfessionBlockItem or(Supplier<? extends Profession> profession, int minLevel) {
        this.requirements.add(new Requirement(profession, minLevel));
        // Returns this so calls can be chained when the item is registered.
        return this;
    }

    /** Every requirement that allows placing this block, primary first. */
    public List<Requirement> getRequirements() {
        // Callers get a read-only snapshot, so they cannot change the requirements.
        return List.copyOf(this.requirements);
    }

    /** The profession of the primary requirement. */
    public Profession getProfession() {
        return this.requirements.get(0).profession().get();
    }

    public int getMinLevel() {
        return this.requirements.get(0).minLevel();
    }

    /** May {@code player} place this block at all? */
    public boolean canPlace(Player player) {
        // Same rule as mayPlace, but with no context and no message.
        return player.m_7500_() || this.requirements.stream().anyMatch(requirement -> requirement.met(player));
    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        // Fails before the vanilla placement, so nothing is placed or used up.
        if (!mayPlace(context, this.requirements)) return InteractionResult.FAIL;
        return super.m_40576_(context);
    }

    /**
     * Single-requirement form, also used by {@link ProfessionSeedsItem}.
     *
     * @return false when the placer may not set this block down
     */
    public static boolean mayPlace(BlockPlaceContext context, Supplier<? extends Profession> profession, int minLevel) {
        return mayPlace(context, List.of(new Requirement(profession, minLevel)));
    }

    /**
     * Allows placing when any practised requirement is met. Otherwise tells the
     * player either which professions may place the block, or the lowest level
     * needed among the professions they practise.
     */
    public static boolean mayPlace(BlockPlaceContext context, List<Requirement> requirements) {
        Player player = context.m_43723_();
        // A placement with no player, such as by a dispenser, is always allowed.
        if (player == null || player.m_7500_()) return true;

        List<Requirement> practised = requirements.stream()
                .filter(requirement -> requirement.practised(player))
                .toList();
        // A player who practises any listed profession at its level is allowed, even if they miss
        // the other requirements.
        if (practised.stream().anyMatch(requirement -> requirement.met(player))) return true;

        MutableComponent need;
        if (practised.isEmpty()) {
            need = Component.m_237110_("akumalib.profession.place_only", names(requirements));
        } else {
            // Report the practised requirement with the lowest level.
            Requirement nearest = practised.stream()
                    .min(Comparator.comparingInt(Requirement::minLevel))
                    .orElseThrow();
            // The lowest level is the closest goal among the professions the player has.
            need = Component.m_237110_("akumalib.profession.level_required",
                    nearest.profession().get().getDisplayName(), nearest.minLevel());
        }
        // The rule runs on both sides; the message is sent only from the server so it shows once.
        if (!context.m_43725_().m_5776_()) {
            player.m_5661_(need, true);
        }
        return false;
    }

    private static Component names(List<Requirement> requirements) {
        // Names are nested into "either" lines in list order; a one-item list returns the bare
        // name.
        Component names = requirements.get(0).profession().get().getDisplayName();
        for (int i = 1; i < requirements.size(); i++) {
            names = Component.m_237110_("akumalib.profession.either",
                    names, requirements.get(i).profession().get().getDisplayName());
        }
        return names;
    }
}
