// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.HeadedModel: a model that has a head part.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public interface HeadedModel {
    /** getHead */
    ModelPart m_5585_();
}
