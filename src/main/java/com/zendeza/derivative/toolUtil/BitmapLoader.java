/*
 * Opens an HTTP connection to the address, decodes the response body straight into a bitmap and
 * disconnects in every case; errors are logged and give null.
 */
package com.zendeza.derivative.toolUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of an image address into a Bitmap; call it off the main thread. Gives null
 * when the image can't be had.
 */
public class BitmapLoader {

    public static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 10 seconds, so an unresponsive server fails the
            // call instead of blocking it indefinitely.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil.logError("BitmapLoader", url + ": " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Same as load.
     */
    public static Bitmap loadBitmap(String url) {
        return load(url);
    }
}
