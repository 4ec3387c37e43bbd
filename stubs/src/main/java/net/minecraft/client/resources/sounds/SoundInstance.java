// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SoundInstance: what a played sound is.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    /** getLocation */
    ResourceLocation m_7904_();

    /** getSource */
    SoundSource m_8070_();

    /** getVolume */
    float m_7769_();

    /** getPitch */
    float m_7783_();
}
