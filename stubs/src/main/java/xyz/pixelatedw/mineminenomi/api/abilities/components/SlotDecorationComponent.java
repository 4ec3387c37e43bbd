// Stand-in for the base mod's SlotDecorationComponent: decorates the ability slot: keeps its pre-render events and slot/icon colours (nothing is drawn here).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SlotDecorationComponent extends AbilityComponent {
    public SlotDecorationComponent(IAbility ability) {
        super(AbilityComponentKey.key("slot_decoration"), ability);
    }

    /** Run before the slot is drawn (nothing is drawn here). */
    @FunctionalInterface
    public interface IRenderEvent {
        void render(net.minecraft.world.entity.LivingEntity entity, net.minecraft.client.Minecraft minecraft,
                com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource source,
                net.minecraft.client.gui.GuiGraphics graphics, float partialTicks, int slot, float x);
    }

    private final java.util.List<java.util.Map.Entry<Integer, IRenderEvent>> preRenderEvents = new java.util.ArrayList<>();
    private final float[] slotColor = {1F, 1F, 1F};
    private final float[] iconColor = {1F, 1F, 1F};

    /** Lower priorities run first. */
    public void addPreRenderEvent(int priority, IRenderEvent event) {
        this.preRenderEvents.add(java.util.Map.entry(priority, event));
        this.preRenderEvents.sort(java.util.Map.Entry.comparingByKey());
    }

    public void setSlotColor(float red, float green, float blue) {
        this.slotColor[0] = red;
        this.slotColor[1] = green;
        this.slotColor[2] = blue;
    }

    public void setIconColor(float red, float green, float blue) {
        this.iconColor[0] = red;
        this.iconColor[1] = green;
        this.iconColor[2] = blue;
    }

    /** The slot decoration is what the others draw on: it has nothing to find. */
    @Override
    public void postInit(IAbility ability) {
    }
}
