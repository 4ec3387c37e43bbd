// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: no audio; keeps every sound it was asked to play, in order.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }

    /** The sounds played so far, oldest first. */
    public List<SoundInstance> played() {
        return played;
    }
}
