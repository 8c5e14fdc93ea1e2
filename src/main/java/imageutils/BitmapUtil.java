/*
 * Builds a resized copy of a bitmap by drawing it onto a new ARGB_8888 canvas with filtering,
 * stretching it to the target size without keeping the aspect ratio.
 */
package imageutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {
    /**
     * A new bitmap of the given width and height in pixels with the source drawn stretched into
     * it, so the caller may recycle the result without touching the source.
     */
    public static Bitmap scale(Bitmap bitmap, double width, double height) {
        // Fractional sizes are truncated toward zero, so 99.9 becomes 99.
        Bitmap out = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, null, new Rect(0, 0, out.getWidth(), out.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
