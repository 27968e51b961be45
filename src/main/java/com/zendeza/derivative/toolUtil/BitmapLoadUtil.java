/*
 * Reads the image twice from its URI. A bounds-only pass gives its size, and the sample factor is
 * doubled until both sides fit. A second full decode then uses that factor. Any failure is logged
 * and yields null.
 */
package com.zendeza.derivative.toolUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes a picked or captured image, scaled down by powers of two so that neither side exceeds
 * MAX_SIDE pixels. Gives null when the image can't be read.
 */
public class BitmapLoadUtil {

    private static final int MAX_SIDE = 1024;

    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass uses up the stream, so the full decode below opens a new one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Integer division; for example, with 3000 x 2000, the sides 3000 and 1500 are over
            // 1024, while 750 and 500 fit, so sample ends at 4.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            LogUtil.logError("BitmapLoadUtil", uri + ": " + e.getMessage());
            return null;
        }
    }
}
