// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper: drawing helpers; drawing does nothing.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class RendererHelper {
    /** Draws an icon texture at the position and size: draws nothing. */
    public static void drawIcon(net.minecraft.resources.ResourceLocation texture, com.mojang.blaze3d.vertex.PoseStack poseStack, int x, int y, int z, float width, float height) {
    }

    /** Draws a string with a dark border around its letters: draws nothing. */
    public static void drawStringWithBorder(Font font, GuiGraphics graphics, String text, int x, int y, int color) {
    }

    /** The model's parts of that arm (with its sleeve on a player model); none for a non-humanoid model. */
    public static java.util.List<net.minecraft.client.model.geom.ModelPart> getArmPartsFrom(net.minecraft.client.model.EntityModel<?> model, net.minecraft.world.entity.HumanoidArm side) {
        java.util.List<net.minecraft.client.model.geom.ModelPart> parts = new java.util.ArrayList<>();
        boolean right = side == net.minecraft.world.entity.HumanoidArm.RIGHT;
        if (model instanceof net.minecraft.client.model.HumanoidModel<?> humanoid) parts.add(right ? humanoid.f_102811_ : humanoid.f_102812_);
        if (model instanceof net.minecraft.client.model.PlayerModel<?> player) parts.add(right ? player.f_103375_ : player.f_103374_);
        return parts;
    }

    /** The model's parts of the leg on that side (with its trouser layer on a player model); none for a non-humanoid model. */
    public static java.util.List<net.minecraft.client.model.geom.ModelPart> getLegPartsFrom(net.minecraft.client.model.EntityModel<?> model, net.minecraft.world.entity.HumanoidArm side) {
        java.util.List<net.minecraft.client.model.geom.ModelPart> parts = new java.util.ArrayList<>();
        boolean right = side == net.minecraft.world.entity.HumanoidArm.RIGHT;
        if (model instanceof net.minecraft.client.model.HumanoidModel<?> humanoid) parts.add(right ? humanoid.f_102813_ : humanoid.f_102814_);
        if (model instanceof net.minecraft.client.model.PlayerModel<?> player) parts.add(right ? player.f_103377_ : player.f_103376_);
        return parts;
    }
}
