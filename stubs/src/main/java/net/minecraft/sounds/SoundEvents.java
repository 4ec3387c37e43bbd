// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds the callers use.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {
    }

    private static final ResourceKey<Registry<SoundEvent>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event"));

    /** TRIDENT_THROW */
    public static final SoundEvent f_12520_ = sound("item.trident.throw");
    /** SWEET_BERRY_BUSH_PICK_BERRIES (the id is a best guess) */
    public static final SoundEvent f_12457_ = sound("block.sweet_berry_bush.pick_berries");
    /** BOOK_PAGE_TURN (the id is a best guess) */
    public static final SoundEvent f_11713_ = sound("item.book.page_turn");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = sound("entity.generic.explode");
    /** id of this constant not verified; a strike sound */
    public static final SoundEvent f_12442_ = sound("entity.player.attack.strong");
    /** id of this constant not verified; a trap closing */
    public static final SoundEvent f_12628_ = sound("block.wooden_trapdoor.close");
    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(
            ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", "ui.button.click")),
            sound("ui.button.click"));

    private static SoundEvent sound(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
    public static final SoundEvent f_12317_ = sound("entity.player.attack.sweep");
    /** EVOKER_PREPARE_ATTACK */
    public static final SoundEvent f_11862_ = sound("entity.evoker.prepare_attack");
    /** the rust cue's sound (id assumed) */
    public static final SoundEvent f_11668_ = sound("block.anvil.land");
    /** the freeze cue's sound (id assumed) */
    public static final SoundEvent f_11983_ = sound("block.glass.break");
    /** the drying cue's sound (id assumed) */
    public static final SoundEvent f_11937_ = sound("block.fire.extinguish");
}
