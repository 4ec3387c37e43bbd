// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelManager: the baked block and item models (none are baked here).
package net.minecraft.client.resources.model;

public class ModelManager {
}
