/*
 * Sums the lengths of all files below the path, recursively, and shows the size with two decimals
 * in the largest unit it reaches at least once.
 */
package com.zendeza.derivative.toolUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size of a file or of a whole directory tree, as text such as "12.34MB".
 */
public class FileSizeUtil {

    public static String getFileSizeFormatted(String path) {
        long size = sizeOf(new File(path));
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 bytes gives "1.50KB".
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576d) + "MB";
        }
        return df.format(size / 1073741824d) + "GB";
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // A plain file, a missing path or an unreadable directory gives null here; the length of a
        // missing file is 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
