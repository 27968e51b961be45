/*
 * Parses the text as HTML into styled text, so tags are rendered rather than shown.
 */
package com.zendeza.derivative.toolUtil;

import android.text.Html;

/**
 * Message text for a TextView; HTML markup in it is rendered.
 */
public class StringUtil {

    public static CharSequence format(String text) {
        return Html.fromHtml(text);
    }
}
