// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.audio.Channel: one OpenAL sound source (its id); no sound is played here.
package com.mojang.blaze3d.audio;

public class Channel {
    /** source: the OpenAL source id */
    private final int f_83642_;

    public Channel(int source) {
        this.f_83642_ = source;
    }

    /** linearAttenuation(maxDistance) (SRG id a guess): would set the source's distance model in OpenAL; there is no OpenAL here */
    public void m_83673_(float maxDistance) {
    }
}
