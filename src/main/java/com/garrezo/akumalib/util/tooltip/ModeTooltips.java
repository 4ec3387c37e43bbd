package com.garrezo.akumalib.util.tooltip;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityTooltip;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IDescriptiveAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityTooltipsHelper;

/**
 * Builds paged tooltips with one page per mode of an ability's alt mode component, each with its
 * own title, description and stat lines.
 */
public final class ModeTooltips {

	private ModeTooltips() { }

	/** Translated description lines for the given ability and key. */
	public static Component[] text(String parent, String key, int... lines) {
		Component[] components = new Component[lines.length];

		for (int i = 0; i < lines.length; i++) {
			// For parent "foo", key "bar" and line 2, the key is "ability.foo.bar.description.2".
			components[i] = Component.m_237115_("ability." + parent + "." + key + ".description." + lines[i]);
		}

		return components;
	}

	/** One page for each mode held by the component. */
	public static <E extends Enum<E>> void pages(
		IAbility ability, Player player, AbilityTooltip tooltip, AltModeComponent<E> component,
		Function<E, Component> title, Function<E, Component[]> description,
		Function<E, AbilityDescriptionLine.IDescriptionLine[]> stats
	) {
		// The tooltip is rebuilt from scratch on every call, so lines never pile up across calls.
		tooltip.clearTooltips();

		E[] modes = component.getAltMode().getEnumConstants();

		// Page count and opening page are set only on the first init, so later calls keep the page
		// the player turned to.
		tooltip.init(() -> {
			tooltip.ignoreOrder();
			// Opens on the page of the current mode
			tooltip.setPages(modes.length, component.getCurrentMode().ordinal());
		});

		// The page is clamped to the last mode so a stale page index past the mode count cannot
		// overflow the array.
		E mode = modes[Math.min(tooltip.getCurrentPage(), modes.length - 1)];

		tooltip.add(title.apply(mode));
		tooltip.add(AbilityTooltipsHelper.NEW_LINE);

		for (Component sentence : description.apply(mode)) {
			tooltip.add(sentence);
		}

		tooltip.add(AbilityTooltipsHelper.NEW_LINE);

		for (AbilityDescriptionLine.IDescriptionLine stat : stats.apply(mode)) {
			Component line = stat.expand(player, ability);

			// Stat lines that expand to null, such as a zero radius, are skipped.
			if (line != null) {
				tooltip.add(line);
			}
		}

		((IDescriptiveAbility) ability).appendPageInfo(tooltip, player);
	}

}
