// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.Button: a widget that runs its OnPress when clicked while active; built with Button.builder.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

/**
 * Keys never press it here, while the game's button presses on Enter or Space when it is active
 * and visible.
 */
public class Button extends AbstractWidget {
    protected final OnPress f_93717_;
    @Nullable
    private Tooltip tooltip;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** onPress */
    public void m_5691_() {
        f_93717_.m_93750_(this);
    }

    /** setTooltip */
    public void m_257544_(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** getTooltip */
    @Nullable
    public Tooltip m_278622_() {
        return tooltip;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound plays before the press, unlike the game's button.
        if (button == 0 && m_5953_(mouseX, mouseY)) {
            m_5691_();
            return true;
        }
        return false;
    }

    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        @Nullable
        private Tooltip tooltip;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** tooltip */
        public Builder m_257505_(@Nullable Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** build */
        public Button m_253136_() {
            Button button = new Button(x, y, width, height, message, onPress);
            button.m_257544_(tooltip);
            return button;
        }
    }
}
