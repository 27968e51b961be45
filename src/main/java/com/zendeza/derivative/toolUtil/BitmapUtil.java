/*
 * Every file lives in the external cache directory, or in the internal cache when external storage
 * is unavailable; the choice is made afresh on every call.
 */
package com.zendeza.derivative.toolUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files in the app's cache directory: the cached avatar "temphead.jpg" and the pictures
 * saved before an upload.
 */
public class BitmapUtil {

    private static File cacheDir(Context context) {
        // getExternalCacheDir gives null when shared storage isn't available, hence the fallback.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The cached avatar, or null when none is stored. */
    public static Bitmap getTempHeadBitmap(Context context) {
        File file = new File(cacheDir(context), "temphead.jpg");
        // A missing file gives null without a decode attempt.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Writes the bitmap as a JPEG under fileName and returns the file's path. */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File file = new File(cacheDir(context), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 of 100; an existing file of the same name is replaced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.logError("BitmapUtil", "save " + fileName + ": " + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Children are deleted before their directory, since a directory must be empty to be removed;
     * for a plain file listFiles gives null and only the file itself is deleted.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
