// Stand-in for the base mod's KenbunshokuHakiAuraAbility: the Kenbunshoku Haki aura that shows hidden entities; its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class KenbunshokuHakiAuraAbility extends Ability {
    public static final RegistryObject<AbilityCore<KenbunshokuHakiAuraAbility>> INSTANCE = ModAbilities.register("kenbunshoku_haki_aura", "Kenbunshoku Haki: Aura", AbilityCategory.HAKI, KenbunshokuHakiAuraAbility::new);

    public KenbunshokuHakiAuraAbility(AbilityCore<KenbunshokuHakiAuraAbility> core) {
        super(core);
    }
}
