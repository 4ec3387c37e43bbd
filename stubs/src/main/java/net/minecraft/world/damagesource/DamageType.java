// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType: a damage kind's message id and exhaustion.
package net.minecraft.world.damagesource;

/** msgId (f_268677_) and exhaustion (f_268719_) */
public record DamageType(String f_268677_, float f_268719_) {
}
