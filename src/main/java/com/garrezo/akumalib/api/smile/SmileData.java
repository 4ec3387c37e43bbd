/*
 * Holds the outcome of a SMILE for one zoan: whether it succeeded, the optional form it landed on
 * and a hue. It can be saved to and loaded from a CompoundTag.
 */
package com.garrezo.akumalib.api.smile;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public record SmileData(
        ResourceLocation zoan,
        boolean success,
        @Nullable ResourceLocation form,
        float hue
) {
    public static final String KEY = "akumalib_smile";

    /**
     * A failed result without a declared SMILE form has no effect.
     */
    public boolean noEffect() {
        // For example, success false with form null gives true, and success false with a form the
        // zoan never declared also gives true. Any success gives false.
        return !success && (form == null || SmileForms.get(zoan, form).isEmpty());
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("zoan", this.zoan.toString());
        tag.m_128379_("success", this.success);
        // The form is written only when present, so load reads it back as null.
        if (this.form != null) tag.m_128359_("form", this.form.toString());
        tag.m_128350_("hue", this.hue);
        return tag;
    }

    public static Optional<SmileData> load(@Nullable CompoundTag tag) {
        // 8 = string tag type
        if (tag == null || !tag.m_128425_("zoan", Tag.TAG_STRING)) return Optional.empty();
        ResourceLocation zoan = ResourceLocation.m_135820_(tag.m_128461_("zoan"));
        if (zoan == null) return Optional.empty();
        // A missing or non-string form entry leaves the form null; success and hue are read with
        // no presence or type check.
        ResourceLocation formId = tag.m_128425_("form", Tag.TAG_STRING)
                ? ResourceLocation.m_135820_(tag.m_128461_("form"))
                : null;
        return Optional.of(new SmileData(
                zoan,
                tag.m_128471_("success"),
                formId,
                tag.m_128457_("hue")
        ));
    }
}
