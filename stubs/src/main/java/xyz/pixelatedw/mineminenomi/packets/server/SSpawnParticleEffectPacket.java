// Stand-in for the base mod's SSpawnParticleEffectPacket: tells a client to spawn a particle effect at a spot; only its type and client handler exist here.
package xyz.pixelatedw.mineminenomi.packets.server;

public class SSpawnParticleEffectPacket {
    /** Spawns the effect on the client side. */
    public static class ClientHandler {
    }
}
