// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ArmorMaterial: what an armour is made of (only its name here).
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getName */
    String m_6082_();
}
