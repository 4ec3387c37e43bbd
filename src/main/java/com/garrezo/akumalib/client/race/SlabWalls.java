package com.garrezo.akumalib.client.race;

import com.mojang.logging.LogUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

import javax.imageio.ImageIO;

import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.core.Direction;

/**
 * Builds the side walls of a one-cell-thick slab of a body model: for every
 * opaque texture cell that borders a transparent one, a single flat face is
 * added along that edge, textured from the cell's own pixel.
 */
final class SlabWalls {

	private SlabWalls() {
	}

	/**
	 * Adds the walls of the slab skinned from {@code texturePath}. {@code tex} is the
	 * number of texture cells per model unit, {@code u, v} the box's texture offset,
	 * the three floats the box's origin, {@code w, h, d} its size, and
	 * {@code growth} how far the walls are inset along the thin axis.
	 */
	static void add(CubeListBuilder builder, String texturePath, int tex, int u, int v, float westFromCenter,
			float eastOfCenter, float down, int w, int h, int d, float growth) {
		var texture = texture(texturePath);
		if (texture == null) {
			LogUtils.getLogger().error("Slab walls: no texture {}", texturePath);
			return;
		}

		// The thin axis is the one whose size is one.
		var thin = w == 1 ? Direction.Axis.X : d == 1 ? Direction.Axis.Z : Direction.Axis.Y;
		// The two axes spanning the slab's plane.
		var across = thin == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
		var higher = thin == Direction.Axis.Y ? Direction.Axis.Z : Direction.Axis.Y;

		// Cell counts are model size times tex; e.g. w 4 with tex 2 gives 8 cells across.
		int cellsAcross = (thin == Direction.Axis.X ? d : w) * tex;
		int cellsHigh = (thin == Direction.Axis.Y ? d : h) * tex;
		float cell = 1f / tex;
		// The walls are inset by `growth` on both sides of the slab's thickness.
		float depth = 1f - 2f * growth;
		float[] base = { westFromCenter, eastOfCenter, down };

		boolean[][] opaque = new boolean[cellsAcross][cellsHigh];
		int[][][] pixel = new int[cellsAcross][cellsHigh][];
		for (int a = 0; a < cellsAcross; a++) {
			for (int b = 0; b < cellsHigh; b++) {
				int[] mapped = switch (thin) {
					// Maps slab cell (a, b) to a texture pixel inside the face region for this
					// thin axis; along X the column runs mirrored, along Y the row does, so cells
					// line up with how the box face is laid out.
					case X -> new int[] { (u * tex) + (cellsAcross - 1 - a), (v + d) * tex + b };
					case Y -> new int[] { (u + d) * tex + a, (v * tex) + (cellsHigh - 1 - b) };
					case Z -> new int[] { (u + d) * tex + a, (v + d) * tex + b };
				};
				pixel[a][b] = mapped;
				// A cell counts as opaque when its alpha byte is at least 26 of 255; fainter
				// pixels are treated as holes and get walls around them.
				opaque[a][b] = (texture.getRGB(mapped[0], mapped[1]) >>> 24) >= 26;
			}
		}

		// a wall is added wherever an opaque cell borders a transparent one inside the region
		int[][] steps = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int a = 0; a < cellsAcross; a++) {
			for (int b = 0; b < cellsHigh; b++) {
				if (!opaque[a][b]) {
					continue;
				}
				for (int[] step : steps) {
					int na = a + step[0];
					int nb = b + step[1];
					// Edges at the region border get no wall, only edges between an opaque and a
					// transparent cell inside it.
					if (na < 0 || na >= cellsAcross || nb < 0 || nb >= cellsHigh || opaque[na][nb]) {
						continue;
					}
					// A horizontal step faces along the across axis, a vertical one along the
					// higher axis; the sign of the step gives the direction.
					var face = Direction.m_122387_(
							step[0] != 0 ? across : higher,
							step[0] + step[1] > 0 ? Direction.AxisDirection.POSITIVE : Direction.AxisDirection.NEGATIVE);
					var origin = new float[3];
					var size = new float[3];
					set(origin, size, thin, base[thin.ordinal()] + growth, depth);
					set(origin, size, across, base[across.ordinal()] + (a + (step[0] > 0 ? 1 : 0)) * cell, step[0] != 0 ? 0 : cell);
					set(origin, size, higher, base[higher.ordinal()] + (b + (step[1] > 0 ? 1 : 0)) * cell, step[1] != 0 ? 0 : cell);

					// The builder lays a box's faces out at fixed offsets from its texture
					// corner; shift the corner back so this face samples the cell's own pixel.
					float sizeX = size[0];
					float sizeZ = size[2];
					// Offsets follow the box UV layout order WEST, NORTH/DOWN, EAST/UP, SOUTH
					// along U, with DOWN and UP in the top row.
					float shiftU = face == Direction.WEST ? 0
							: face == Direction.NORTH || face == Direction.DOWN ? sizeZ
							: face == Direction.EAST || face == Direction.UP ? sizeZ + sizeX
							: 2f * sizeZ + sizeX;
					float shiftV = face == Direction.DOWN || face == Direction.UP ? 0 : sizeZ;
					// Casting to int drops fractions, so shifts land on whole texture pixels.
					builder.m_171514_(pixel[a][b][0] - (int) shiftU, pixel[a][b][1] - (int) shiftV)
							.m_271786_(origin[0], origin[1], origin[2], size[0], size[1], size[2], EnumSet.of(face));
				}
			}
		}
	}

	private static void set(float[] origin, float[] size, Direction.Axis axis, float value, float extent) {
		origin[axis.ordinal()] = value;
		size[axis.ordinal()] = extent;
	}

	/** Reads the texture from the classpath, or null if it is missing or unreadable. */
	private static BufferedImage texture(String path) {
		// Null is returned both for a missing resource and a read failure; the caller logs and
		// adds no walls.
		try (InputStream stream = SlabWalls.class.getResourceAsStream(path)) {
			return stream == null ? null : ImageIO.read(stream);
		} catch (IOException ignored) {
			return null;
		}
	}

}
