package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps, for blurred backgrounds.
 */
public class Blur {

    /**
     * A blurred copy of the bitmap: each pixel is the mean of the pixels within radius of it, row then column.
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        // The copy is mutable ARGB_8888, so pixels can be written back without touching the
        // source.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows first: a line is w pixels one apart, and lines start w apart. Then columns: h
        // pixels w apart, with lines starting 1 apart. Two 1-D passes make a square box.
        pixels = boxBlur(pixels, w, h, radius, 1, w);
        pixels = boxBlur(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages along lines of length pixels each (the step between two pixels of a line, and between two lines).
     */
    private static int[] boxBlur(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                // The four bytes of the pixel are summed apart (c 0..3: blue, green, red, alpha)
                // so they never carry into each other.
                int[] sum = new int[4];
                int count = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours. At
                // i = 0 with radius 2, three pixels are averaged. Radius 0 keeps each pixel as it
                // is.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int pixel = in[line * lineStep + j * step];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (pixel >>> (c * 8)) & 0xFF;
                    }
                    count++;
                }
                int blurred = 0;
                for (int c = 0; c < 4; c++) {
                    // Integer division rounds down. For example, values 10 and 11 average to 10.
                    blurred |= (sum[c] / count) << (c * 8);
                }
                out[line * lineStep + i * step] = blurred;
            }
        }
        return out;
    }
}
