/*
 * Finds where a third eye fits on a skin whose side is a multiple of 64 and paints it there. place
 * merges the face with its hat overlay and finds the skin colour by clustering. It then finds eye
 * rows as mirrored non-skin pixel pairs and returns a Placement two face rows above them, with
 * iris, white and lid colours. paint then writes a four-cell eye and a lid row into the same pixel
 * array. All sizes scale by k, the side divided by 64, and colours travel as 24-bit RGB with -1
 * meaning none.
 */
package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Locates the eyes on a skin's face and paints a third eye above them.
 */
public final class ThirdEyePainter
{
    /** Position of the face and of the hat layer over it, in units of a 64-pixel skin. */
    private static final int FACE_X = 8;
    private static final int FACE_Y = 8;

    private static final int HAT_X = 40;

    /** Colour distance within which a pixel still counts as skin. */
    public static final double SKIN_DISTANCE = 48.0;

    /** Colour distance within which two pixels count as the same colour. */
    public static final double PAIR_DISTANCE = 40.0;

    /** Fallback colours when the skin gives none. */
    public static final int DEFAULT_SKIN = 0xC78C6E;
    public static final int DEFAULT_IRIS = 0x4A2E20;
    public static final int WHITE = 0xF0F0F0;

    /**
     * Face rows between the detected eyes and the third eye; it is also the row used when no eyes
     * are found.
     */
    public static final int STANDARD_LINE = 2;

    /**
     * top is the skin-pixel row inside the face where the eye starts, k pixels per face row; white
     * is -1 when the eyes have no distinct white.
     */
    public record Placement(
            int top, int k, boolean found, String reason,
            int iris, int white, int lid, boolean underHat)
    {
        /** Row of the third eye in face pixels. */
        public int line() { return top / k; }
    }

    /**
     * px must be the size-by-size ARGB skin the placement was computed for; an iris of -1 keeps
     * the detected iris.
     */
    public static void paint(int[] px, int size, Placement placement, int iris)
    {
        int k = placement.k();
        int top = placement.top();
        // The lid colour darkened to 78% per channel, so red 199 becomes 155; it fills the two
        // middle cells of the row above.
        int lid = (int) (((placement.lid() >> 16) & 0xFF) * 0.78) << 16
                | (int) (((placement.lid() >> 8) & 0xFF) * 0.78) << 8
                | (int) ((placement.lid() & 0xFF) * 0.78);
        // Without a white, the outer cells take the lid colour and only the two iris cells stand
        // out.
        int edge = placement.white() != -1 ? placement.white() : placement.lid();
        iris = iris != -1 ? iris : placement.iris();
        // The lid row sits one face row higher and is skipped when that leaves the face; unlike
        // the eye row it keeps the hat.
        if (top - k >= 0)
        {
            cell(px, size, k, 2, top - k, placement.lid(), false);
            cell(px, size, k, 3, top - k, lid, false);
            cell(px, size, k, 4, top - k, lid, false);
            cell(px, size, k, 5, top - k, placement.lid(), false);
        }
        // The eye row clears the hat pixels over it so the overlay cannot hide the eye.
        cell(px, size, k, 2, top, edge, true);
        cell(px, size, k, 3, top, iris, true);
        cell(px, size, k, 4, top, iris, true);
        cell(px, size, k, 5, top, edge, true);
    }

    private static void cell(int[] px, int size, int k, int cell, int top, int rgb, boolean clear)
    {
        for (int dy = 0; dy < k; dy++)
        {
            for (int dx = 0; dx < k; dx++)
            {
                // cell counts face pixels and needs scaling by k, while top is already in skin
                // pixels; the hat pixel is the same spot shifted to HAT_X.
                int x = FACE_X * k + cell * k + dx;
                int y = FACE_Y * k + top + dy;
                px[y * size + x] = 0xFF000000 | rgb;
                if (clear) px[y * size + HAT_X * k + cell * k + dx] = 0x00000000;
            }
        }
    }

    /**
     * grid masks opaque pixels to 24 bits, so no real colour equals NONE; the -1 checks elsewhere
     * compare against the same bits.
     */
    private static final int NONE = 0xFFFFFFFF;

    /**
     * top is -1 when no eyes are found; rows holds every eye-row y for the chosen skin, not just
     * the chosen run.
     */
    private record Found(int top, int[] eye, int skin, String reason, Set<Integer> rows) {}

    @Nullable
    public static Placement place(int[] px, int size)
    {
        // Any other size gives null; size 128 gives k = 2 and a 16-pixel face.
        if (size < 64 || size % 64 != 0 || px.length != size * size) return null;
        int k = size / 64;

        int faceSide = FACE_X * k;
        int[] face = grid(px, size, FACE_X * k, FACE_Y * k, faceSide);
        int[] hat = grid(px, size, HAT_X * k, FACE_Y * k, faceSide);
        int[] fused = new int[faceSide * faceSide];
        // Where the hat is opaque it wins, as it does on the head.
        for (int i = 0; i < fused.length; i++)
            fused[i] = hat[i] != NONE ? hat[i] : face[i];

        Found found = findEyes(fused, faceSide, k);
        int top = found.top;
        String reason = found.reason;

        if (top >= 0)
        {
            // If any eye row falls in the target face row, the third eye would overlap eye pixels,
            // so detection counts as failed.
            for (int y = top - k * STANDARD_LINE; y < top - k; y++)
            {
                if (found.rows.contains(y))
                {
                    top = -1;
                    reason = "eyes on that line";
                    break;
                }
            }
        }

        boolean inGrid;
        int line;

        if (top < 0 || top - k * STANDARD_LINE < 0)
        {
            line = k * STANDARD_LINE;
            inGrid = false;
            if (top >= 0) reason = "eyes too high";
        }
        else
        {
            line = top - k * STANDARD_LINE;
            inGrid = true;
        }

        int iris = DEFAULT_IRIS;
        int white = WHITE;
        if (inGrid)
        {
            // The darkest eye colour becomes the iris; the brightest is the white only if it is
            // bright and clearly apart from the iris, otherwise -1.
            iris = found.eye[0];
            int brightest = found.eye[0];
            for (int color : found.eye)
            {
                if (lum(color) < lum(iris)) iris = color;
                if (lum(color) > lum(brightest)) brightest = color;
            }
            white = lum(brightest) > 170 && dist(brightest, iris) > PAIR_DISTANCE * 1.5
                    ? brightest : -1;
        }

        List<Integer> cheekBand = new ArrayList<>();
        // Band from one face row above the target to three below, without the outer column on each
        // side, clipped to the face.
        for (int y = Math.max(0, line - k); y < Math.min(faceSide, line + k * 3); y++)
            for (int x = k * 1; x < faceSide - k; x++)
                cheekBand.add(fused[y * faceSide + x]);

        List<int[]> bandPalette = clusters(cheekBand, PAIR_DISTANCE, 1);
        int lid;
        // The detected skin is kept when the band's main colour is near it; otherwise the band's
        // colour is used, and DEFAULT_SKIN only when both are missing.
        if (found.skin != -1 && !bandPalette.isEmpty()
                && dist(bandPalette.get(0)[0], found.skin) <= SKIN_DISTANCE + 0.0)
            lid = found.skin;
        else if (!bandPalette.isEmpty())
            lid = bandPalette.get(0)[0];
        else
            lid = found.skin != -1 ? found.skin : DEFAULT_SKIN;

        boolean underHat = false;
        // Looks at the hat over the target row and the four middle columns paint covers.
        for (int y = line; y < line + k && !underHat; y++)
            for (int x = k * 2; x < k * 6 && !underHat; x++)
                underHat = hat[y * faceSide + x] != NONE;

        return new Placement(line, k, inGrid, reason, iris, white, lid, underHat);
    }

    /**
     * Tries each large upper-face cluster as the skin colour, in cluster order, and returns the
     * first that gives eye rows with a white; on failure the latest reason is kept.
     */
    private static Found findEyes(int[] fused, int side, int k)
    {
        List<Integer> upper = new ArrayList<>();
        for (int y = k * STANDARD_LINE; y < FACE_Y * k; y++)
            for (int x = 0; x < side; x++)
                upper.add(fused[y * side + x]);

        List<int[]> upperClusters = new ArrayList<>();
        // At most three clusters, each needing at least 8·k·k pixels, one face row's worth, from
        // the rows below STANDARD_LINE.
        for (int[] cl : clusters(upper, PAIR_DISTANCE, 3))
            if (cl[1] >= FACE_X * k * k)
                upperClusters.add(cl);
        if (upperClusters.isEmpty())
            return new Found(-1, null, -1, "no skin on the face", Set.of());

        String reason = "no pair of eyes";
        for (int[] cluster : upperClusters)
        {
            int skin = cluster[0];
            List<Row> rows = eyeRows(fused, side, k, skin);
            if (rows.isEmpty()) continue;

            List<List<Row>> runs = new ArrayList<>();
            // Consecutive rows form one run, each run being one candidate eye band.
            List<Row> run = new ArrayList<>(List.of(rows.get(0)));
            for (Row row : rows.subList(1, rows.size()))
            {
                if (row.y == run.get(run.size() - 1).y + 1) run.add(row);
                else
                {
                    runs.add(run);
                    run = new ArrayList<>(List.of(row));
                }
            }
            runs.add(run);

            List<Row> eyes = null;
            for (List<Row> candidate : runs)
            {
                if (hasWhite(fused, side, candidate))
                {
                    eyes = candidate;
                    break;
                }
            }
            if (eyes == null)
            {
                reason = "no white in the eyes";
                continue;
            }

            Row line = null;
            double lineLum = -1;
            // Picks the row whose paired pixels are brightest; a tie goes to the lower row.
            for (Row row : eyes)
            {
                double bright = 0;
                for (int x : row.pairs)
                    bright = Math.max(bright, lum(fused[row.y * side + x]));
                if (line == null || bright > lineLum || (bright == lineLum && row.y > line.y))
                {
                    line = row;
                    lineLum = bright;
                }
            }

            // Snaps to the face-pixel grid counted from the run's first row: with k = 2, a run
            // starting at y 6 and best row 9 gives top 8.
            int top = line.y - (line.y - eyes.get(0).y) % k;
            int[] eyeColors = new int[line.pairs.length];
            for (int i = 0; i < eyeColors.length; i++)
                eyeColors[i] = fused[line.y * side + line.pairs[i]];
            Set<Integer> rowYs = new HashSet<>();
            for (Row row : rows) rowYs.add(row.y);
            return new Found(top, eyeColors, skin, "found", rowYs);
        }
        // The first cluster is still reported as skin so place can pick a lid colour.
        return new Found(-1, null, upperClusters.get(0)[0], reason, Set.of());
    }

    private record Row(int y, int[] pairs) {}

    private static boolean hasWhite(int[] fused, int side, List<Row> run)
    {
        for (Row row : run)
            for (int x : row.pairs)
                if (isWhite(fused[row.y * side + x])) return true;
        return false;
    }

    /**
     * A row qualifies when it has no transparent pixel, its middle two face columns are skin, and
     * its outer three face columns mirror each other as skin or not. At least one outer non-skin
     * pixel must also match its mirrored pixel's colour.
     */
    private static List<Row> eyeRows(int[] px, int side, int k, int skin)
    {
        int[] topRow = new int[side];
        System.arraycopy(px, 0, topRow, 0, side);
        List<Integer> topList = new ArrayList<>();
        for (int rgb : topRow) topList.add(rgb);

        List<int[]> topClusters = clusters(topList, PAIR_DISTANCE, 1);
        // The main colour of the face's top row counts as hair, so hair-coloured pixels in the
        // outer column are not taken as eyes.
        int hairColor = topClusters.isEmpty() ? -1 : topClusters.get(0)[0];
        List<Row> rows = new ArrayList<>();

        for (int y = k; y < FACE_Y * k - k; y++)
        {
            int row = y * side;
            boolean inside = true;
            for (int x = 0; x < side && inside; x++)
                if (px[row + x] == NONE) inside = false;
            if (!inside) continue;

            // the middle of the face between the eyes has to be skin
            boolean marginOk = true;
            for (int x = k * 3; x < k * 5 && marginOk; x++)
                if (dist(px[row + x], skin) > SKIN_DISTANCE) marginOk = false;
            if (!marginOk) continue;

            boolean[] separated = new boolean[side];
            for (int x = 0; x < side; x++)
                separated[x] = dist(px[row + x], skin) > SKIN_DISTANCE;

            boolean smooth = true;
            for (int x = 0; x < k * 3 && smooth; x++)
                if (separated[x] != separated[side - 1 - x]) smooth = false;
            if (!smooth) continue;

            List<Integer> pairs = new ArrayList<>();
            for (int x = 0; x < k * 3; x++)
            {
                if (!separated[x]) continue;
                if (dist(px[row + x], px[row + side - 1 - x]) > PAIR_DISTANCE) continue;
                if (x < k && hairColor != -1 && dist(px[row + x], hairColor) <= PAIR_DISTANCE * 0.75)
                    continue;
                pairs.add(x);
            }
            if (!pairs.isEmpty())
                rows.add(new Row(y, pairs.stream().mapToInt(Integer::intValue).toArray()));
        }
        return rows;
    }

    /**
     * Greedy: each round takes the colour with most neighbours within radius, averages those
     * neighbours into one colour and removes them. Rounds stop at cap clusters or when colours run
     * out. Each result is {average RGB, pixel count}, with NONE pixels ignored, and the cost grows
     * with the square of the input.
     */
    private static List<int[]> clusters(List<Integer> colors, double radius, int cap)
    {
        List<Integer> rest = new ArrayList<>();
        for (int rgb : colors)
            if (rgb != NONE) rest.add(rgb);

        List<int[]> clustersOut = new ArrayList<>();
        while (!rest.isEmpty() && clustersOut.size() < cap)
        {
            int seed = rest.get(0);
            int seedVotes = -1;
            for (int p : rest)
            {
                int votes = 0;
                for (int q : rest) if (dist(p, q) <= radius) votes++;
                // Strictly greater keeps the earliest colour on ties.
                if (votes > seedVotes)
                {
                    seed = p;
                    seedVotes = votes;
                }
            }

            long sr = 0;
            long sg = 0;
            long sb = 0;
            int taken = 0;
            List<Integer> remaining = new ArrayList<>();
            for (int c : rest)
            {
                if (dist(seed, c) <= radius)
                {
                    sr += (c >> 16) & 0xFF;
                    sg += (c >> 8) & 0xFF;
                    sb += c & 0xFF;
                    taken++;
                }
                else remaining.add(c);
            }

            // taken is at least one because the seed lies within radius of itself.
            clustersOut.add(new int[] {
                    (int) (sr / taken) << 16
                            | (int) (sg / taken) << 8
                            | (int) (sb / taken), taken});
            rest = remaining;
        }
        return clustersOut;
    }

    /** Copies a square of the skin, opaque pixels as RGB and the rest as NONE. */
    private static int[] grid(int[] px, int size, int x0, int y0, int side)
    {
        int[] out = new int[side * side];
        for (int y = 0; y < side; y++)
        {
            for (int x = 0; x < side; x++)
            {
                int argb = px[(y0 + y) * size + x0 + x];
                // Alpha of 128 or more counts as opaque.
                out[y * side + x] = (argb >>> 24) >= 128 ? argb & 0xFFFFFF : NONE;
            }
        }
        return out;
    }

    static double dist(int a, int b)
    {
        int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF);
        int dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF);
        int db = (a & 0xFF) - (b & 0xFF);
        // Euclidean RGB distance, 0 to about 441.
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    static double lum(int rgb)
    {
        // Weighted brightness from 0 to 255, with green weighted most.
        return 0.299 * ((rgb >> 16) & 0xFF) + 0.587 * ((rgb >> 8) & 0xFF) + 0.114 * (rgb & 0xFF);
    }

    static boolean isWhite(int rgb)
    {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        // White means bright and nearly grey: a channel spread of 60 or more, as in bright yellow,
        // fails.
        return lum(rgb) > 170 && Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 60;
    }
}
