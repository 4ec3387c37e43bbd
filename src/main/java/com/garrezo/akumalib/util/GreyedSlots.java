package com.garrezo.akumalib.util;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SlotDecorationComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * Dims an ability's slot and icon while it cannot be used.
 */
public final class GreyedSlots {

    private static final float SLOT = 0.3F;
    private static final float ICON = 0.38F;
    private static final int FIRST = 10;
    private static final int SILENT_CHECK = 90;

    private GreyedSlots() {
    }

    /**
     * Greys {@code ability} whenever {@code event} says it cannot be used.
     */
    public static void unless(Ability ability, Ability.ICanUseEvent event) {
        ability.getComponent(ModAbilityComponents.SLOT_DECORATION.get())
                .ifPresent(decoration -> grey(ability, decoration, event));
    }

    /**
     * {@link #unless}, and also adds {@code event} as a use check; when it fails for a
     * player on the server, a short cooldown is started if none is running.
     */
    public static void silentlyUnless(Ability ability, Ability.ICanUseEvent event) {
        // The check is added at priority 90 alongside the greying, which only changes colours.
        ability.addCanUseCheck(SILENT_CHECK, (entity, core) -> {
            var answer = event.canUse(entity, core);

            if (answer.isFail()
                    && entity instanceof Player
                    && !entity.m_9236_().m_5776_()) {
                core.getComponent(ModAbilityComponents.COOLDOWN.get())
                        .filter(cooldown -> !cooldown.isOnCooldown())
                        .ifPresent(cooldown -> cooldown.startCooldown(entity, 10F));
            }

            return answer;
        });

        unless(ability, event);
    }

    private static void grey(Ability ability, SlotDecorationComponent decoration, Ability.ICanUseEvent event) {
        // Remembers whether the slot is greyed, so the colours are reset only once.
        var greyed = new boolean[] {false};

        decoration.addPreRenderEvent(FIRST, (entity, mc, matrix, source, ui, partialTicks, slot, buffer) -> {
            // Runs before each slot render at priority 10, so the check is made every frame.
            if (event.canUse(entity, ability).isFail()) {
                greyed[0] = true;
                decoration.setSlotColor(SLOT, SLOT, SLOT);
                decoration.setIconColor(ICON, ICON, ICON);
            } else if (greyed[0]) {
                greyed[0] = false;
                decoration.setSlotColor(1F, 1F, 1F);
                decoration.setIconColor(1F, 1F, 1F);
            }
        });
    }
}
