// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.inventory.InventoryScreen: the player's preview, which follows the mouse; drawing does nothing.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;

public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) {
        super(Component.m_237115_("container.crafting"));
    }

    /** render: the widgets, then the player's preview beside the centre, turned towards the mouse */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            int x = f_96543_ / 2 - 50, y = f_96544_ / 2 - 10;
            m_274545_(graphics, x, y, 30, x - mouseX, y - 50 - mouseY, f_96541_.f_91074_);
        }
    }

    /** renderEntityInInventoryFollowsMouse(graphics, x, y, size, mouse x, mouse y, entity): the preview turned by the mouse's offset */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int size, float mouseX, float mouseY, LivingEntity entity) {
        Quaternionf camera = new Quaternionf().rotateX((float) Math.atan(mouseY / 40.0F));
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI).rotateY((float) Math.atan(mouseX / 40.0F)).mul(camera);
        m_280432_(graphics, x, y, size, pose, camera, entity);
    }

    /** renderEntityInInventory */
    public static void m_280432_(GuiGraphics graphics, int x, int y, int scale, Quaternionf pose,
                                 @Nullable Quaternionf cameraOrientation, LivingEntity entity) {
    }
}
