// Stand-in for Minecraft 1.20.1's ChunkHolder: a loaded chunk's holder on the server; only its type exists here.
package net.minecraft.server.level;

public class ChunkHolder {
}
