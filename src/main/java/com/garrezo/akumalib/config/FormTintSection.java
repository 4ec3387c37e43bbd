/*
 * Declares the config entries that put the /akumalib tint command behind a permission level, with
 * an optional self-only exception, in a formTint group.
 */
package com.garrezo.akumalib.config;

import net.neoforged.neoforge.common.ModConfigSpec;

final class FormTintSection {

    final ModConfigSpec.IntValue FORM_TINT_PERMISSION;

    final ModConfigSpec.BooleanValue FORM_TINT_SELF;

    FormTintSection(ModConfigSpec.Builder b) {

        b.push("formTint");

        // The range 0 to 4 matches Minecraft's permission levels, and the default 2 leaves the
        // command to operators.
        FORM_TINT_PERMISSION = b
                .comment(
                        "The permission level /akumalib tint asks for, to tint any player's Zoan form or morph, clear it and",
                        "read it (0: everyone, 2: operators, the default; 4: the server owner only)."
                )
                .defineInRange("formTintPermission", 2, 0, 4);

        FORM_TINT_SELF = b
                .comment("true: a player below that level may still use /akumalib tint on himself only (his own form).")
                .define("formTintSelf", false);

        b.pop();

    }

}
