// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.audio.Channel: one OpenAL sound source; no sound is played here.
package com.mojang.blaze3d.audio;

public class Channel {
}
