package com.garrezo.akumalib.api.smile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garrezo.akumalib.api.entities.looks.LookPainter;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

/** Palettes that repaint a Zoan texture from per-channel layers. */
public final class ZoanColours
{
	/** Resource folder of the palette files. */
	public static final String FOLDER = "textures/zoan_colours";

	/** Largest per-pixel difference that does not count as a mismatch. */
	public static final int TOLERANCE = 6;
	/** Largest share of pixels allowed past the tolerance. */
	public static final double MAX_SHARE_PAST = 0.02;
	/** Largest per-pixel difference allowed anywhere. */
	public static final int WORST = 3 * 8;

	/** Lowest saturation a shifted colour gets. */
	public static final float MIN_SATURATION = 0.45F;

	/** One channel: a layer mask and the colour it is painted in. */
	public record Channel(String name, ResourceLocation layer, int colour)
	{
	}

	/** A texture's palette: its channels and an optional fixed layer painted over them. */
	public record Palette(ResourceLocation texture, @Nullable ResourceLocation fixed, List<Channel> channels)
	{
	}

	/** How far a painted palette sits from its texture. */
	public record Check(int worst, double sharePast, int pixels)
	{
		public boolean same()
		{
			// An all-transparent comparison never counts as the same, whatever the other numbers.
			return pixels > 0 && worst <= WORST && sharePast <= MAX_SHARE_PAST;
		}
	}

	private ZoanColours()
	{
	}

	/** Empty when any part of the palette is malformed. */
	public static Optional<Palette> parse(JsonElement json)
	{
		try
		{
			var root = json.getAsJsonObject();
			var texture = new ResourceLocation(root.get("texture").getAsString());
			var fixed = root.has("fixed") ? new ResourceLocation(root.get("fixed").getAsString()) : null;
			var channels = new ArrayList<Channel>();
			for (var entry : root.getAsJsonObject("channels").entrySet())
			{
				var channel = entry.getValue().getAsJsonObject();
				var colour = channel.get("colour").getAsString();
				// A leading # is optional; the mask drops any alpha given, so "#80FF0000" keeps
				// only FF0000.
				channels.add(new Channel(entry.getKey(), new ResourceLocation(channel.get("layer").getAsString()), Integer.parseUnsignedInt(colour.startsWith("#") ? colour.substring(1) : colour, 16) & 0xFFFFFF));
			}
			return Optional.of(new Palette(texture, fixed, List.copyOf(channels)));
		}
		catch (RuntimeException ignored)
		{
			return Optional.empty();
		}
	}

	public static Optional<Palette> parse(InputStream stream) throws IOException
	{
		try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8))
		{
			return parse(JsonParser.parseReader(reader));
		}
	}

	/** Paints each channel's layer in its colour, hue-shifted unless the shift is 0, then lays the fixed layer on top. */
	public static int[] paint(Palette palette, Function<ResourceLocation, int[]> get, int length, float shift)
	{
		var painted = new int[length];
		// The dominant hue comes from the channel colours, not the texture, so every channel
		// shifts around the same base.
		var saturation = dominant(palette.channels().stream().mapToInt(channel -> 0xFF000000 | channel.colour()).toArray());
		for (var channel : palette.channels())
		{
			var mask = get.apply(channel.layer());
			// A missing layer or one of another size is skipped, leaving those pixels transparent.
			if (mask == null || mask.length != length)
			{
				continue;
			}
			// A shift of 0 keeps the palette colour exactly, which check() relies on.
			var colour = shift == 0 ? channel.colour() : smile(channel.colour(), shift, saturation);

			for (var i = 0; i < length; i++)
			{
				var opacity = mask[i] >>> 24;
				if (opacity > 0)
				{
					// The mask's alpha becomes the pixel's alpha and its red byte picks the shade
					// on the colour's ramp; later channels overwrite earlier ones.
					painted[i] = (opacity << 24) | LookPainter.ramp(colour, (mask[i] >> 16) & 0xFF);
				}
			}
		}
		var fixed = palette.fixed() == null ? null : get.apply(palette.fixed());
		if (fixed != null && fixed.length == length)
		{
			for (var i = 0; i < length; i++)
			{
				int opacity = fixed[i] >>> 24;
				// Fully opaque fixed pixels replace the painted colour outright.
				if (opacity == 0xFF)
				{
					painted[i] = fixed[i];
				}
				else if (opacity > 0)
				{
					// Partly transparent fixed pixels are blended over the painted ones.
					painted[i] = over(painted[i], fixed[i]);
				}
			}
		}
		return painted;
	}

	/** Shifts every pixel's hue, keeping alpha. */
	public static int[] hueShift(int[] argb, float shift)
	{
		var dominant = dominant(argb);
		var shifted = new int[argb.length];
		for (var i = 0; i < argb.length; i++)
		{
			// The source alpha byte is kept; only the RGB goes through the shift.
			shifted[i] = argb[i] & 0xFF000000 | smile(argb[i] & 0xFFFFFF, shift, dominant);
		}
		return shifted;
	}

	public static int smile(int colour, float shift, float dominant)
	{
		var hsb = Color.RGBtoHSB((colour >> 16) & 0xFF, (colour >> 8) & 0xFF, colour & 0xFF, null);
		// Very dark pixels and near-whites keep their colour.
		if (hsb[2] < 0.12F || (hsb[2] > 0.9F && hsb[1] < 0.08F))
		{
			return colour & 0xFFFFFF;
		}
		// Colours are raised to at least 0.45 saturation so shifted tints never look washed out.
		var saturation = Math.max(hsb[1], MIN_SATURATION);
		// Near-grey pixels take the dominant hue.
		var hue = (hsb[1] < 0.05F ? dominant : hsb[0]);
		// Shift is in degrees; adding 1 before the modulo keeps the hue positive, e.g. hue 0.1
		// with shift 90 gives 0.35.
		return Color.HSBtoRGB((hue + shift / 360F + 1F) % 1F, saturation, hsb[2]) & 0xFFFFFF;
	}

	/** Saturation-weighted mean hue of the opaque pixels, 0 to 1. */
	static float dominant(int[] argb)
	{
		double x = 0, y = 0;
		for (var colour : argb)
		{
			if (colour >>> 24 == 0)
			{
				continue;
			}
			var hsb = Color.RGBtoHSB((colour >> 16) & 0xFF, (colour >> 8) & 0xFF, colour & 0xFF, null);
			// Hues are averaged as vectors so 0.95 and 0.05 average near 0, not 0.5; grey pixels
			// weigh nothing.
			x += hsb[1] * Math.cos(hsb[0] * 2 * Math.PI);
			y += hsb[1] * Math.sin(hsb[0] * 2 * Math.PI);
		}
		// With no opaque or no saturated pixels the hue defaults to 0.
		return x == 0 && y == 0 ? 0F : (float) ((Math.atan2(y, x) / (2 * Math.PI) + 1) % 1);
	}

	/** Rotates a colour's hue by the given degrees. */
	public static int turn(int colour, float degrees)
	{
		if (degrees == 0)
		{
			return colour & 0xFFFFFF;
		}
		var r = ((colour >> 16) & 0xFF) / 255F;
		var g = ((colour >> 8) & 0xFF) / 255F;
		var b = (colour & 0xFF) / 255F;
		var max = Math.max(r, Math.max(g, b));
		var min = Math.min(r, Math.min(g, b));
		var delta = max - min;
		if (delta == 0)
		{
			return colour & 0xFFFFFF;
		}
		// The Java remainder can be negative for negative degrees, which the next step corrects.
		var hue = ((max == r ? ((g - b) / delta) % 6 : max == g ? ((b - r) / delta) + 2 : ((r - g) / delta) + 4) * 60 + degrees) % 360;
		if (hue < 0)
		{
			hue += 360;
		}
		// This equals delta, so saturation and value stay as they were and only hue turns.
		var c = delta / max * max;
		var x = c * (1 - Math.abs((hue / 60) % 2 - 1));
		var m = max - c;
		// Hue is below 360, so cases 0 to 5 cover it; 5 falls through to default.
		var rgb = switch ((int) (hue / 60))
		{
			case 0 -> new float[]{c, x, 0};
			case 1 -> new float[]{x, c, 0};
			case 2 -> new float[]{0, c, x};
			case 3 -> new float[]{0, x, c};
			case 4 -> new float[]{x, 0, c};
			default -> new float[]{c, 0, x};
		};
		return Math.round((rgb[0] + m) * 255) << 16 | Math.round((rgb[1] + m) * 255) << 8 | Math.round((rgb[2] + m) * 255);
	}

	/** Compares the unshifted painted palette with the shipped texture, pixel by pixel. */
	public static Check check(Palette palette, Function<ResourceLocation, int[]> get, int[] shipped)
	{
		var painted = paint(palette, get, shipped.length, 0);
		var worst = 0;
		var past = 0;
		var pixels = 0;
		for (var i = 0; i < shipped.length; i++)
		{
			var alpha = shipped[i] >>> 24;
			var as = painted[i] >>> 24;
			if (alpha == 0 && as == 0)
			{
				continue;
			}
			pixels++;
			var delta = Math.abs(alpha - as);
			// Checks blue, green and red in turn; alpha difference was already taken.
			for (var shift = 0; shift <= 16; shift += 8)
			{
				delta = Math.max(delta, Math.abs(((shipped[i] >> shift) & 0xFF) - ((painted[i] >> shift) & 0xFF)));
			}
			worst = Math.max(worst, delta);
			// Only pixels past TOLERANCE count toward the share; WORST bounds the largest.
			past += delta > TOLERANCE ? 1 : 0;
		}
		// With no pixels the share is reported as 1 so the check fails.
		return new Check(worst, pixels == 0 ? 1 : (double) past / pixels, pixels);
	}

	/** Loads a palette and its textures from the classpath and checks it. */
	public static Check check(ResourceLocation palette) throws IOException
	{
		Palette resolved;
		try (var stream = open(palette))
		{
			resolved = parse(stream).orElseThrow(() -> new IOException(palette + " is no palette"));
		}
		var shipped = pixels(resolved.texture());
		if (shipped == null)
		{
			throw new IOException(resolved.texture() + " cannot be read");
		}
		var cache = new HashMap<ResourceLocation, int[]>();
		// Each layer is read from disk once; unreadable ones cache as null and are skipped by
		// paint.
		return check(resolved, location -> cache.computeIfAbsent(location, l -> {
			try
			{
				return pixels(l);
			}
			catch (IOException ignored)
			{
				return null;
			}
		}), shipped);
	}

	/** Null when the texture is missing or cannot be decoded. */
	public static @Nullable int[] pixels(ResourceLocation texture) throws IOException
	{
		try (var stream = open(texture))
		{
			var image = ImageIO.read(stream);
			// Pixels come back as ARGB in row order, width times height long.
			return image == null ? null : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
	}

	private static InputStream open(ResourceLocation texture) throws IOException
	{
		var path = "/assets/" + texture.m_135827_() + "/" + texture.m_135815_();

		// Falls back to the context class loader when this class's loader lacks the resource.
		var stream = ZoanColours.class.getResourceAsStream(path);
		if (stream == null)
		{
			// The context loader needs the path without the leading slash.
			stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(path.substring(1));
		}
		if (stream == null)
		{
			throw new FileNotFoundException(path);
		}
		return stream;
	}

	/** Blends the texel's colour over fill at the given alpha, optionally multiplied by fill; keeps fill's alpha. */
	public static int tint(int fill, int texel, float alpha, boolean multiply)
	{
		var k = alpha;
		var kr = (fill >> 16) & 255;
		var kg = (fill >> 8) & 255;
		var kb = fill & 255;
		var sr = (texel >> 16) & 255;
		var sg = (texel >> 8) & 255;
		var sb = texel & 255;
		if (multiply)
		{
			sr = kr * sr / 255;
			sg = kg * sg / 255;
			sb = kb * sb / 255;
		}
		// The mixed colour goes over an opaque copy of fill, then fill's own alpha is put back.
		return over(fill | 0xFF000000, (Math.round(k * 255) << 24) | (sr << 16) | (sg << 8) | sb) & 0xFFFFFF | (fill & 0xFF000000);
	}

	/** Linear mix of two RGB colours, t clamped to 0 to 1. */
	public static int mix(int a, int b, float t)
	{
		var u = Math.max(0f, Math.min(1f, t));
		var out = 0;
		for (var shift = 0; shift <= 16; shift += 8)
		{
			var x = (a >> shift) & 0xFF;
			out |= Math.round(x + (((b >> shift) & 0xFF) - x) * u) << shift;
		}
		return out;
	}

	/** Ramp of a colour by shade 0 to 1: from near black up to the colour, then towards white. */
	public static int dye(int colour, float shade)
	{
		// Ink is 12% of the colour, so shade 0 is near black rather than pure black.
		var ink = mix(0, colour, .12F);
		if (shade < .6F)
		{
			return mix(ink, colour, shade / .6F);
		}
		// Above 0.6 the colour moves up to 45% of the way to white at shade 1.
		return mix(colour, mix(colour, 0xFFFFFF, .45F), (shade - .6F) / .4F);
	}

	/** Luminance, 0 to 1. */
	public static float brightness(int colour)
	{
		return (.299F * ((colour >> 16) & 255) + .587F * ((colour >> 8) & 255) + .114F * (colour & 255)) / 255F;
	}

	private static int over(int dst, int src)
	{
		// Over a fully transparent pixel the source is taken as is, alpha included.
		if (dst >>> 24 == 0)
		{
			return src;
		}
		var a = src >>> 24;
		var k = a / 255F;
		var r = Math.round(((src >> 16) & 255) * k + ((dst >> 16) & 255) * (1 - k));
		var g = Math.round(((src >> 8) & 255) * k + ((dst >> 8) & 255) * (1 - k));
		var b = Math.round((src & 255) * k + (dst & 255) * (1 - k));
		// The result keeps the more opaque of the two alphas rather than compositing alpha.
		return Math.max(a, dst >>> 24) << 24 | r << 16 | g << 8 | b;
	}
}
