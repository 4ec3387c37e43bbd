// Stand-in for the base mod's DialogueScreen: a screen about one entity holding a message and a list of interaction actions; drawing does nothing.
package xyz.pixelatedw.mineminenomi.ui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public abstract class DialogueScreen extends Screen {
    protected final LivingEntity entity;
    @Nullable
    private Component message;
    private final List<InteractionAction> interactions = new ArrayList<>();

    public DialogueScreen(LivingEntity entity) {
        super(Component.m_237119_());
        this.entity = entity;
    }

    /** Fills in the message and the interactions; run on every init. */
    public abstract void setupDialogue();

    @Override
    protected void m_7856_() {
        this.message = null;
        this.interactions.clear();
        this.setupDialogue();
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    @Nullable
    public Component getMessage() {
        return this.message;
    }

    public void addInteraction(InteractionAction action) {
        this.interactions.add(action);
    }

    public List<InteractionAction> getInteractions() {
        return this.interactions;
    }

    /** What an interaction does when pressed. */
    @FunctionalInterface
    public interface OnPress {
        void onPress(InteractionAction action);
    }

    /** One answer of the dialogue: a label, what pressing does, an optional tooltip, and whether it can be pressed. */
    public static class InteractionAction {
        private final Component label;
        private final OnPress onPress;
        @Nullable
        private Tooltip tooltip;
        private boolean active = true;

        public InteractionAction(Component label, OnPress onPress) {
            this.label = label;
            this.onPress = onPress;
        }

        public Component getLabel() {
            return this.label;
        }

        public void setTooltip(@Nullable Tooltip tooltip) {
            this.tooltip = tooltip;
        }

        @Nullable
        public Tooltip getTooltip() {
            return this.tooltip;
        }

        public void disable() {
            this.active = false;
        }

        public boolean isActive() {
            return this.active;
        }

        /** Runs the action when it is active. */
        public void press() {
            if (this.active) {
                this.onPress.onPress(this);
            }
        }
    }
}
