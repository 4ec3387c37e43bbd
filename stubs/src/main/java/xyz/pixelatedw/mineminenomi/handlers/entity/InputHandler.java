// Stand-in for the base mod's InputHandler: turns key presses into ability use; no key is taken over here, so nothing calls it: with
// the alt mode key held, an ability slot off cooldown asks the server to switch the slot's ability to its next mode.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModKeybindings;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.client.ability.component.CChangeAbilityAltModePacket;

public class InputHandler {
    /** Gives the hotbar keys back to vanilla: nothing was taken over here, so nothing changes. */
    public static void resetVanillaKeybinds() {
    }

    public static void tryUseAbilitySlot(Player player, int slot) {
        IAbility ability = AbilityCapability.get(player).map(data -> data.getEquippedAbility(slot)).orElse(null);
        if (ability == null || ability.hasComponent(ModAbilityComponents.COOLDOWN.get())
                && ability.getComponent(ModAbilityComponents.COOLDOWN.get()).get().isOnCooldown()) {
            return;
        }
        if (ModKeybindings.ABILITY_ALT_MODE.m_90857_() && ability.hasComponent(ModAbilityComponents.ALT_MODE.get())) {
            ModNetwork.sendToServer(new CChangeAbilityAltModePacket(slot));
        }
    }
}
