// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.npc.Npc: marks the entities the server's NPC setting covers.
package net.minecraft.world.entity.npc;

public interface Npc {
}
