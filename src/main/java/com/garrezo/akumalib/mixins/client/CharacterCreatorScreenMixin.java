/*
 * Hooks the base character creator screen so that, when the local player's profession mode is CREW
 * and the registry is not empty, init builds a sorted list of the professions not disabled for
 * that player, records any profession already chosen, and adds a side tab button. Pressing the tab
 * runs the screen's own reset, raises the page flag and rewrites the shown icon, label and
 * sub-race label. While the flag is set, the page arrow hooks step the selection instead of the
 * base page, and the category icon draw is replaced by the profession icon. At completeCreation
 * the selection is sent to the server unless a profession was already locked.
 */
package com.garrezo.akumalib.mixins.client;

import com.garrezo.akumalib.api.professions.AkumaProfessionRegistry;
import com.garrezo.akumalib.api.professions.AkumaProfessions;
import com.garrezo.akumalib.api.professions.Profession;
import com.garrezo.akumalib.api.professions.ProfessionMode;
import com.garrezo.akumalib.client.ProfessionIcons;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseProfessionPacket;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18n;
import xyz.pixelatedw.mineminenomi.ui.screens.CharacterCreatorScreen;
import xyz.pixelatedw.mineminenomi.ui.widget.AbilitySlotButton;
import xyz.pixelatedw.mineminenomi.ui.widget.BigArrowButton;
import xyz.pixelatedw.mineminenomi.ui.widget.BookSignSideButton;

/**
 * Adds a profession page to MMN's character creator while professions run in
 * crew mode. The page cycles through the enabled professions plus a random
 * slot, and the pick is sent to the server when the character is completed.
 * A profession that was already chosen is shown locked.
 **/
@Mixin(value = CharacterCreatorScreen.class, remap = false)
public abstract class CharacterCreatorScreenMixin extends Screen {

    /**
     * Overwritten by akumalib$showSelection to present the current profession pick.
     */
    @Shadow
    private ResourceLocation icon;
    @Shadow
    private Component label;
    @Shadow
    private Component subRaceLabel;
    @Shadow
    @Final
    private List<AbilitySlotButton> abilitySlots;
    @Shadow
    private BigArrowButton previousSubRaceButton;
    @Shadow
    private BigArrowButton nextSubRaceButton;
    /**
     * Decides how far down the profession tab sits: two tab heights when set, three otherwise.
     */
    @Shadow
    @Final
    private boolean hasRandomizedRace;

    /**
     * Shadowed so the tab button can call the screen's own reset; the HEAD hook on it also runs on
     * that call.
     */
    @Shadow
    private void resetButtonState() {
    }

    /**
     * Stays empty unless init finds crew mode, and an empty list makes akumalib$sendProfession
     * send nothing.
     */
    @Unique
    private List<Profession> akumalib$professions = List.of();
    /**
     * Stays null when init returns early, which is why akumalib$leaveProfessionPage checks it.
     */
    @Unique
    private BookSignSideButton akumalib$professionButton;
    /**
     * Not cleared by init, so if init runs again on this screen the page is restored with the tab
     * pressed.
     */
    @Unique
    private boolean akumalib$professionPage;
    /**
     * Slot 0 is the random pick and slot k shows akumalib$professions.get(k - 1), so the range is
     * 0 to the list size.
     */
    @Unique
    private int akumalib$selected;
    /**
     * When non-null, stepping does nothing, this profession is always the one shown, and nothing
     * is sent at completion.
     */
    @Unique
    private Profession akumalib$locked;

    protected CharacterCreatorScreenMixin(Component titleIn) {
        super(titleIn);
    }

    @Inject(method = "init", at = @At("TAIL"), remap = true)
    private void akumalib$addProfessionTab(CallbackInfo ci) {
        // The screen can be built without a player, so a null player adds no tab.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || AkumaProfessions.getMode(player) != ProfessionMode.CREW
                || AkumaProfessionRegistry.all().isEmpty())
            return;
        // Sorting by the id string keeps the order fixed between openings, so the same slot number
        // always names the same profession.
        this.akumalib$professions = AkumaProfessionRegistry.all().stream()
                .filter(profession -> !AkumaProfessions.isDisabled(player, profession))
                .sorted(Comparator.comparing(profession -> profession.getId().toString()))
                .toList();
        this.akumalib$locked = AkumaProfessions.getChosen(player).orElse(null);

        // Places the 110-wide tab just left of a centered 256-wide book; y works out to (height -
        // 256) / 2 + 120 with a randomized race and + 165 without.
        int x0 = (this.f_96543_ - 256) / 2 - 110;
        int y0 = (this.f_96544_ - 256) / 2 - 35 + 65 + 45 * (this.hasRandomizedRace ? 2 : 3);
        this.akumalib$professionButton = new BookSignSideButton(x0, y0, 110, 35,
            Component.m_237115_("akumalib.character_creator.profession"), button -> {
                // The reset must come first, because its HEAD hook clears the page flag and
                // unpresses this button; setting them afterwards keeps them on.
                this.resetButtonState();
                this.akumalib$professionPage = true;
                this.akumalib$professionButton.setIsPressed(true);
                this.previousSubRaceButton.f_93624_ = false;
                this.nextSubRaceButton.f_93624_ = false;
                this.akumalib$showSelection();
            });
        this.m_142416_(this.akumalib$professionButton);

        if (this.akumalib$professionPage) {
            this.akumalib$professionButton.setIsPressed(true);
            this.akumalib$showSelection();
        }
    }

    /**
     * Runs whenever the screen resets its tabs, so switching to any other tab leaves the
     * profession page.
     */
    @Inject(method = "resetButtonState", at = @At("HEAD"))
    private void akumalib$leaveProfessionPage(CallbackInfo ci) {
        this.akumalib$professionPage = false;
        if (this.akumalib$professionButton != null)
            this.akumalib$professionButton.setIsPressed(false);
    }

    /**
     * Cancelling stops the base page from changing while the arrows cycle professions.
     */
    @Inject(method = "increaseSelectedPage", at = @At("HEAD"), cancellable = true)
    private void akumalib$nextProfession(CallbackInfo ci) {
        if (this.akumalib$professionPage) {
            this.akumalib$step(1);
            ci.cancel();
        }
    }

    @Inject(method = "decreaseSelectedPage", at = @At("HEAD"), cancellable = true)
    private void akumalib$previousProfession(CallbackInfo ci) {
        if (this.akumalib$professionPage) {
            this.akumalib$step(-1);
            ci.cancel();
        }
    }

    /**
     * Hides the sub-race arrows again after the base toggle, which runs to its end before this
     * hook.
     */
    @Inject(method = "tryToggleSubRaceButtons", at = @At("TAIL"))
    private void akumalib$hideSubRaceArrows(CallbackInfo ci) {
        if (this.akumalib$professionPage) {
            this.previousSubRaceButton.f_93624_ = false;
            this.nextSubRaceButton.f_93624_ = false;
        }
    }

    @Inject(method = "drawCategoryIcon", at = @At("HEAD"), cancellable = true)
    private void akumalib$drawProfessionIcon(GuiGraphics graphics, ResourceLocation texture, int x, int y, float scale,
            CallbackInfo ci) {
        // With the random slot shown this is null, so the base draw runs with the RANDOM icon set
        // in akumalib$showSelection.
        Profession profession = this.akumalib$shown();
        if (!this.akumalib$professionPage || profession == null)
            return;
        // With scale 0.5 the icon is 70.4 pixels; the translation centers it in the 256 box at
        // depth 2, and scaling by size / 16 maps 16 icon units onto that size.
        float size = 256 * scale * 0.55F;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x + 128 - size / 2, y + 128 - size / 2, 2);
        graphics.m_280168_().m_85841_(size / 16, size / 16, 1);
        ProfessionIcons.render(graphics, profession, 0, 0);
        graphics.m_280168_().m_85849_();
        ci.cancel();
    }

    @Inject(method = "completeCreation", at = @At("HEAD"))
    private void akumalib$sendProfession(CallbackInfo ci) {
        // Nothing is sent when no tab was built or the player already has a profession.
        if (this.akumalib$professions.isEmpty() || this.akumalib$locked != null)
            return;
        // Slot 0 picks uniformly at random from the list when the player creates the character.
        Profession chosen = this.akumalib$selected > 0
                ? this.akumalib$professions.get(this.akumalib$selected - 1)
                : this.akumalib$professions.get(ThreadLocalRandom.current().nextInt(this.akumalib$professions.size()));
        AkumaNetwork.CHANNEL.sendToServer(new ChooseProfessionPacket(chosen.getId()));
    }

    @Unique
    private void akumalib$step(int direction) {
        if (this.akumalib$locked != null)
            return;
        // With 3 professions the modulus is 4, so stepping back from 0 gives 3 and stepping on
        // from 3 wraps to 0.
        int last = this.akumalib$professions.size(); // N+1 stops, slot 0 is random
        this.akumalib$selected = Math.floorMod(this.akumalib$selected + direction, last + 1);
        this.akumalib$showSelection();
    }

    /**
     * A locked profession always wins over the selection.
     */
    @Unique
    private Profession akumalib$shown() {
        if (this.akumalib$locked != null)
            return this.akumalib$locked;
        return this.akumalib$selected > 0 ? this.akumalib$professions.get(this.akumalib$selected - 1) : null;
    }

    @Unique
    private void akumalib$showSelection() {
        Profession profession = this.akumalib$shown();
        this.icon = ModResources.RANDOM; // replaced by the profession icon in the draw hook above
        this.label = profession != null ? profession.getDisplayName() : ModI18n.GUI_RANDOM;
        this.subRaceLabel = this.akumalib$locked != null
                ? Component.m_237115_("akumalib.character_creator.profession_chosen")
                : Component.m_237119_();
        // Empties the screen's own ability slot list so no slots appear on this page.
        this.abilitySlots.clear();
    }
}
