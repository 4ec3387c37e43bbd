// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.culling.Frustum: the camera's view volume; no culling is done here.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
