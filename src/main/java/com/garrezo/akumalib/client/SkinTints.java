package com.garrezo.akumalib.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.opengl.GL11;

/**
 * A whitened copy of a player's skin, for {@link SkinSwaps} to swap in.
 *
 * The skin tone is taken as the most common colour of the lower face, the hair
 * colour as the most common colour of the top of the head. Inside the face only
 * hair-like pixels connected to the edge of the face are whitened; on the hat
 * layer of the face, hair-like pixels that are not skin; everywhere else,
 * pixels that are not skin and not surrounded by skin. Whitened pixels keep
 * their brightness.
 *
 * Results are cached per player and the skin is read again every
 * {@link #REFRESH_MS}; the whitened texture is only rebuilt when the pixels
 * changed.
 */
@Mod.EventBusSubscriber(modid = "akumalib", value = Dist.CLIENT)
public final class SkinTints {
  /** How long a cached result is used before the skin is read again. */
  private static final long REFRESH_MS = 10_000;

  /** Whitens the skins of the players matching the predicate, at form priority. */
  public static void declare(Predicate<AbstractClientPlayer> player) {
    SkinSwaps.register(SkinSwaps.FORM, p -> player.test(p) ? bleached(p) : null);
  }

  @SubscribeEvent
  public static void loggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
    clear();
  }

  private static final class Entry {
    ResourceLocation source;
    ResourceLocation whitened;
    DynamicTexture texture;
    long checkedAt;
    int sourceHash;
  }

  /** Keyed by player UUID. */
  private static final Map<UUID, Entry> CACHE = new HashMap<>();

  private SkinTints() {
  }

  /**
   * The player's skin, whitened, or the skin itself if it could not be read.
   * Off the render thread this is always the skin itself.
   */
  public static ResourceLocation bleached(AbstractClientPlayer player) {
    ResourceLocation skin = player.m_108560_();
    if (!RenderSystem.isOnRenderThread()) {
      return skin;
    }

    Entry entry = CACHE.get(player.m_20148_());
    long now = System.currentTimeMillis();
    // A cached result is reused only for the same skin location and within REFRESH_MS; for
    // example, checked at 1000 and asked again at 11000, it is read again.
    if (entry != null && entry.source.equals(skin) && now - entry.checkedAt < REFRESH_MS) {
      return entry.whitened == null ? skin : entry.whitened;
    }

    NativeImage pixels = download(skin);
    if (entry == null) {
      entry = new Entry();
      CACHE.put(player.m_20148_(), entry);
    }

    // The check time is updated even when the read fails, so an unreadable skin is retried only
    // after REFRESH_MS.
    entry.checkedAt = now;
    if (pixels == null) {
      if (entry.whitened != null && !skin.equals(entry.source)) {
        // The whitened texture belongs to the previous skin, so it is released and the skin itself
        // is used until it can be read.
        Minecraft.m_91087_().m_91097_().m_118513_(entry.whitened);
        entry.whitened = null;
        entry.texture = null;
      }
      entry.source = skin;
      return entry.whitened == null ? skin : entry.whitened;
    }

    try {
      int hash = hash(pixels);
      // Equal hashes for the same skin mean the pixels are taken as unchanged, and the whitened
      // texture is not rebuilt.
      if (entry.whitened != null && entry.source.equals(skin) && entry.sourceHash == hash) {
        return entry.whitened;
      }

      entry.source = skin;
      entry.sourceHash = hash;
      NativeImage whitened = whiten(pixels);
      if (entry.texture != null && entry.texture.m_117991_() != null
          && entry.texture.m_117991_().m_84982_() == whitened.m_84982_()
          && entry.texture.m_117991_().m_85084_() == whitened.m_85084_()) {
        // Same size as before: keep the registered texture and upload the new pixels.
        entry.texture.m_117991_().m_85054_(whitened);
        entry.texture.m_117985_();
        // Only the copy is closed here; the downloaded pixels are closed in the finally block.
        whitened.close();
      } else {
        entry.texture = new DynamicTexture(whitened);
        // The location is per player, so a rebuilt texture of a new size is registered again under
        // the same name.
        entry.whitened = new ResourceLocation("akumalib", "skin_tints/bleached/" + player.m_20148_());
        Minecraft.m_91087_().m_91097_().m_118495_(entry.whitened, entry.texture);
      }
      return entry.whitened;
    } finally {
      pixels.close();
    }
  }

  /** Releases the whitened textures and empties the cache. */
  public static void clear() {
    for (Entry entry : CACHE.values()) {
      if (entry.whitened != null) {
        // Releases each registered texture before the cache is emptied, so nothing stays
        // registered after logging out.
        Minecraft.m_91087_().m_91097_().m_118513_(entry.whitened);
      }
    }

    CACHE.clear();
  }

  /**
   * Reads a texture's pixels back from the GPU. Null unless it is square, 64 to
   * 1024 px wide and a multiple of 64.
   */
  static NativeImage download(ResourceLocation skin) {
    // Binds the skin so that the size queries and the read below act on it.
    Minecraft.m_91087_().m_91097_().m_118506_(skin).m_117966_();
    int width = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
    int height = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
    // Sizes allowed: 64, 128, and so on up to 1024, square. Other sizes give null, and the skin is
    // used unchanged.
    if (width < 64 || width != height || width % 64 != 0 || width > 1024) {
      return null;
    }

    NativeImage pixels = new NativeImage(width, height, false);
    pixels.m_85045_(0, false);
    return pixels;
  }

  /** Hash of all pixels, to tell whether a skin changed. */
  private static int hash(NativeImage image) {
    int hash = 17;
    for (int y = 0; y < image.m_85084_(); y++) {
      for (int x = 0; x < image.m_84982_(); x++) {
        hash = 31 * hash + image.m_84985_(x, y);
      }
    }

    return hash;
  }

  private record Tone(int red, int green, int blue) {
  }

  private static int red(int argb) {
    // NativeImage stores pixels as ABGR, so red is the low byte and blue the third.
    return argb & 0xFF;
  }

  private static int green(int argb) {
    return (argb >> 8) & 0xFF;
  }

  private static int blue(int argb) {
    return (argb >> 16) & 0xFF;
  }

  private static int alpha(int argb) {
    return (argb >>> 24) & 0xFF;
  }

  /**
   * A copy of the skin with hair and everything that is not skin whitened.
   * Regions are measured in {@code n} px per unit of the 64 px layout.
   */
  static NativeImage whiten(NativeImage src) {
    int size = src.m_84982_();
    // Scale of the 64 px layout; for a 128 px skin n is 2 and the face spans 16 to 32.
    int n = size / 64;
    NativeImage result = new NativeImage(size, size, false);
    result.m_85054_(src);

    // Skin tone from the lower half of the face, rows 12 to 16 of the 64 px layout.
    Tone skinTone = mostCommon(src, 8 * n, 12 * n, 16 * n, 16 * n, 0);
    // Hair from the top half of the face, read through the hat layer 32 px to the right.
    Tone hairColour = mostCommon(src, 8 * n, 0, 16 * n, 8 * n, 32 * n);
    // A hair colour that counts as skin is dropped, so skin is never whitened as hair.
    if (hairColour != null && isSkin(hairColour.red, hairColour.green, hairColour.blue, skinTone)) {
      hairColour = null;
    }

    boolean[] hairIn = faceHairMask(src, skinTone, hairColour, 8 * n, 8 * n, 16 * n, 16 * n);

    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        int pixel = src.m_84985_(x, y);
        // Nearly transparent pixels are left as they are.
        if (alpha(pixel) < 16) {
          continue;
        }

        boolean head = x >= 8 * n && x < 16 * n && y >= 8 * n && y < 16 * n;
        if (head) {
          if (hairIn[(y - 8 * n) * (8 * n) + (x - 8 * n)]) {
            result.m_84988_(x, y, white(pixel));
          }
        } else if (x >= 40 * n && x < 48 * n && y >= 8 * n && y < 16 * n) {
          // Hat layer over the face: only hair-coloured pixels.
          if (!isSkin(red(pixel), green(pixel), blue(pixel), skinTone)
              && isLike(red(pixel), green(pixel), blue(pixel), hairColour)) {
            result.m_84988_(x, y, white(pixel));
          }
        } else if (!isSkin(red(pixel), green(pixel), blue(pixel), skinTone)
            && !lone(src, x, y, skinTone)) {
          result.m_84988_(x, y, white(pixel));
        }
      }
    }

    return result;
  }

  /** The most frequent colour in a region, quantized to 5 bits per channel; null if no pixel is opaque enough. */
  private static Tone mostCommon(NativeImage image, int x0, int y0, int x1, int y1, int xOff) {
    Map<Integer, Integer> counts = new HashMap<>();
    int bestKey = -1;
    int bestCount = 0;

    for (int y = y0; y < y1; y++) {
      for (int x = x0; x < x1; x++) {
        // With an offset, read the overlay layer and fall back to the base layer
        // where the overlay is transparent.
        int pixel = xOff > 0 ? image.m_84985_(x + xOff, y) : image.m_84985_(x, y);
        if (xOff > 0 && alpha(pixel) < 128) {
          pixel = image.m_84985_(x, y);
        }

        if (alpha(pixel) < 128) {
          continue;
        }

        // Five bits per channel in a 15 bit key; for example, red 200 becomes 25.
        int key = ((red(pixel) >> 3) << 10) | ((green(pixel) >> 3) << 5) | (blue(pixel) >> 3);
        int count = counts.merge(key, 1, Integer::sum);
        // When counts tie, the colour that reached the count first stays the winner.
        if (count > bestCount) {
          bestCount = count;
          bestKey = key;
        }
      }
    }

    if (bestKey < 0) {
      return null;
    }

    // The centre of the bucket; for example, key red 25 gives 25 * 8 + 4 = 204.
    return new Tone(((bestKey >> 10) << 3) + 4, (((bestKey >> 5) & 31) << 3) + 4, ((bestKey & 31) << 3) + 4);
  }

  /** RGB to HSV, hue in degrees. */
  private static float[] hsv(int red, int green, int blue) {
    float r = red / 255f;
    float g = green / 255f;
    float b = blue / 255f;
    float max = Math.max(r, Math.max(g, b));
    float min = Math.min(r, Math.min(g, b));
    float delta = max - min;

    float hue;
    if (delta == 0) {
      hue = 0;
    } else if (max == r) {
      hue = 60 * ((g - b) / delta) % 360;
      if (hue < 0) {
        hue += 360;
      }
    } else if (max == g) {
      hue = 60 * ((b - r) / delta) + 120;
    } else {
      hue = 60 * ((r - g) / delta) + 240;
    }

    return new float[] { hue, max > 0 ? delta / max : 0, max };
  }

  /**
   * Whether a colour is close to the skin tone in hue, saturation, brightness
   * and chromaticity. A nearly grey tone is matched on saturation and
   * brightness only.
   */
  private static boolean isSkin(int red, int green, int blue, Tone tone) {
    if (tone == null) {
      return false;
    }

    float[] p = hsv(red, green, blue);
    float[] s = hsv(tone.red, tone.green, tone.blue);
    // A black pixel or a black tone never counts as skin, which also avoids dividing by zero
    // below.
    if (s[2] <= 0 || p[2] <= 0) {
      return false;
    }

    float hue = Math.abs(p[0] - s[0]);
    if (hue > 180) {
      hue = 360 - hue;
    }

    float brightness = p[2] / s[2];
    // A tone with saturation under 0.08 has no meaningful hue, so only grey pixels of similar
    // brightness match it.
    if (s[1] < 0.08f) {
      return p[1] < 0.12f && brightness > 0.5f && brightness < 1.5f;
    }

    float saturation = p[1] / s[1];
    if (hue <= 16 && saturation >= 0.6f && saturation <= 1.45f && brightness >= 0.45f && brightness <= 1.5f) {
      float sum = red + green + blue;
      float toneSum = tone.red + tone.green + tone.blue;
      float deltaR = red / sum - tone.red / toneSum;
      float deltaG = green / sum - tone.green / toneSum;
      float deltaB = blue / sum - tone.blue / toneSum;
      // The chromaticity tolerance widens for dark colours; with channel sums of 100, the limit is
      // 0.04 + 0.07 = 0.11.
      return Math.sqrt(deltaR * deltaR + deltaG * deltaG + deltaB * deltaB) < 0.04f + 7.0f / Math.min(sum, toneSum);
    }

    return false;
  }

  /** Whether a colour is close to the given hair colour; dark tones match any dark, nearly grey colour. */
  private static boolean isLike(int red, int green, int blue, Tone tone) {
    if (tone == null) {
      return false;
    }

    int lr = red + green + blue;
    int lt = tone.red + tone.green + tone.blue;

    // A dark hair tone, with a channel sum under 90, matches any pixel with a sum under 200 and a
    // channel spread under 50.
    if (lt < 90) {
      return lr < 200
          && Math.max(red, Math.max(green, blue)) - Math.min(red, Math.min(green, blue)) < 50;
    }

    if (lr < 30) {
      return false;
    }

    // For example, with channel sums of 140 and 200, the tolerance is 7 / 140 = 0.05.
    float tolerance = 7 / (float) Math.min(lr, lt);
    float deltaL = red / (float) lr - tone.red / (float) lt;
    float deltaA = green / (float) lr - tone.green / (float) lt;
    float deltaB = blue / (float) lr - tone.blue / (float) lt;
    float brightness = lr / (float) lt;
    return Math.sqrt(deltaL * deltaL + deltaA * deltaA + deltaB * deltaB) < 0.07f + tolerance
        && brightness > 0.3f && brightness < 2.2f;
  }

  /** A near white that keeps the pixel's brightness and alpha. */
  private static int white(int argb) {
    // Luma is mapped to 206 to 255; for example, a black pixel becomes 206 and a white one 255.
    int level = (int) (206 + 49 * ((0.299f * red(argb) + 0.587f * green(argb) + 0.114f * blue(argb)) / 255f));
    // Slightly raised blue channel (pixels are stored ABGR).
    int washed = Math.min(255, level + 3);
    // Alpha is kept, and the raised channel sits in the blue byte of ABGR.
    return (argb & 0xFF000000) | (washed << 16) | (level << 8) | level;
  }

  /** Whether at least three of the four neighbours are opaque skin. */
  private static boolean lone(NativeImage src, int x, int y, Tone skin) {
    int count = 0;
    int size = src.m_84982_();
    for (int[] offset : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
      int xx = x + offset[0];
      int yy = y + offset[1];
      // Neighbours off the image are not counted, so a corner pixel can reach at most two.
      if (xx < 0 || yy < 0 || xx >= size || yy >= size) {
        continue;
      }

      int pixel = src.m_84985_(xx, yy);
      if (alpha(pixel) >= 128 && isSkin(red(pixel), green(pixel), blue(pixel), skin)) {
        count++;
      }
    }

    return count >= 3;
  }

  /**
   * Hair in the face: the hair-like, non-skin pixels of the region that are
   * connected to its top, left or right edge, found by flood fill.
   */
  private static boolean[] faceHairMask(NativeImage src, Tone skin, Tone hair,
      int x0, int y0, int x1, int y1) {
    int w = x1 - x0;
    int h = y1 - y0;
    boolean[] candidate = new boolean[w * h];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int pixel = src.m_84985_(x0 + x, y0 + y);
        candidate[y * w + x] = alpha(pixel) >= 128
            && !isSkin(red(pixel), green(pixel), blue(pixel), skin)
            && isLike(red(pixel), green(pixel), blue(pixel), hair);
      }
    }

    boolean[] inside = new boolean[w * h];
    ArrayDeque<Integer> queue = new ArrayDeque<>();
    // Seeds: the top row and the left and right columns.
    for (int x = 0; x < w; x++) {
      if (candidate[x]) {
        queue.add(x);
      }
    }

    for (int y = 0; y < h; y++) {
      if (candidate[y * w]) {
        queue.add(y * w);
      }

      if (candidate[y * w + w - 1]) {
        queue.add(y * w + w - 1);
      }
    }

    while (!queue.isEmpty()) {
      int i = queue.poll();
      // A pixel can be queued more than once before it is visited; the check keeps it from being
      // handled twice.
      if (inside[i]) {
        continue;
      }

      inside[i] = true;
      int xx = i % w;
      int yy = i / w;
      if (xx + 1 < w && candidate[i + 1] && !inside[i + 1]) {
        queue.add(i + 1);
      }

      if (xx > 0 && candidate[i - 1] && !inside[i - 1]) {
        queue.add(i - 1);
      }

      if (yy + 1 < h && candidate[i + w] && !inside[i + w]) {
        queue.add(i + w);
      }

      if (yy > 0 && candidate[i - w] && !inside[i - w]) {
        queue.add(i - w);
      }
    }

    return inside;
  }
}
