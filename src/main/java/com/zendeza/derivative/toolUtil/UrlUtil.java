/*
 * Cleans escaped image paths from JSON and prefixes them with the image service's address.
 */
package com.zendeza.derivative.toolUtil;

/**
 * Image addresses from server JSON.
 */
public class UrlUtil {

    /**
     * buildImageUrl appends the path as given, without URL encoding.
     */
    private static final String IMAGE_URL = "http://img.store.example/chk.php?path=";

    /** Removes the JSON escape backslashes, e.g. "a\/b.jpg" becomes "a/b.jpg". */
    public static String stripBackslashes(String url) {
        return url == null ? null : url.replace("\\", "");
    }

    /** Turns a relative image path (e.g. member_avatar) into a full image-service address. */
    public static String buildImageUrl(String path) {
        return IMAGE_URL + stripBackslashes(path);
    }
}
