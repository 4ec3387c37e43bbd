package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;
import com.garrezo.akumalib.network.AkumaNetwork;
import com.garrezo.akumalib.network.ChooseAtDeskPacket;
import com.garrezo.akumalib.network.ShowRecruiterDeskPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.init.i18n.ModI18n;
import xyz.pixelatedw.mineminenomi.ui.screens.DialogueScreen;

/**
 * Dialogue screen for the marine recruiter.
 *
 * Shows the line and the options sent in {@link ShowRecruiterDeskPacket} and
 * answers a chosen option with {@link ChooseAtDeskPacket}.
 */
public class RecruiterDialogueScreen extends DialogueScreen {
  /** Entity id of the recruiter, sent back with the chosen option. */
  private final int recruiter;
  private final Component line;
  private final List<ShowRecruiterDeskPacket.Button> buttons;

  public RecruiterDialogueScreen(LivingEntity entity, Component line,
      List<ShowRecruiterDeskPacket.Button> buttons) {
    super(entity);
    this.recruiter = entity.m_19879_();
    this.line = line;
    this.buttons = buttons;
  }

  @Override
  public void setupDialogue() {
    this.setMessage(this.line);
    // One action per button, in the order sent; a closed button is still shown, but disabled.
    for (ShowRecruiterDeskPacket.Button button : this.buttons) {
      InteractionAction action = new InteractionAction(button.label(),
          press -> AkumaNetwork.CHANNEL.sendToServer(
              new ChooseAtDeskPacket(this.recruiter, button.id())));
      if (button.tooltip() != null) {
        action.setTooltip(Tooltip.m_257550_(button.tooltip()));
      }
      if (!button.open()) {
        action.disable();
      }
      this.addInteraction(action);
    }

    // The quit action is always added last, after the sent buttons.
    this.addInteraction(new InteractionAction(ModI18n.GUI_QUIT, (btn) -> this.m_7379_()));
  }

  /**
   * Marks the recruiter as drawn in this screen's window while the screen
   * renders, and clears the mark afterwards.
   */
  @Override
  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    MarineRecruiterEntity recruiter = this.entity instanceof MarineRecruiterEntity marine ? marine : null;
    // The flag is only set for a marine recruiter; any other living entity renders without it.
    if (recruiter != null) {
      recruiter.drawnInHisWindow(true);
    }

    // The finally block clears the mark even if rendering throws, so the recruiter is never left
    // marked as drawn outside this screen.
    try {
      super.m_88315_(graphics, mouseX, mouseY, partialTick);
    } finally {
      if (recruiter != null) {
        recruiter.drawnInHisWindow(false);
      }
    }
  }

  @Override
  public boolean m_7043_() {
    // Returning false keeps the game running while the dialogue is open.
    return false;
  }

  /**
   * Opens the dialogue for the entity with the given id, if it is a living
   * entity in the client world.
   */
  public static void open(int entityId, Component line, List<ShowRecruiterDeskPacket.Button> buttons) {
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91073_ == null) {
      return;
    }

    // A missing id, or an entity that is not living, opens nothing.
    if (!(mc.f_91073_.m_6815_(entityId) instanceof LivingEntity entity)) {
      return;
    }

    mc.m_91152_(new RecruiterDialogueScreen(entity, line, buttons));
  }
}
