/*
 * Reads a stream to its end in 512-byte chunks and decodes the bytes as UTF-8, returning null if
 * reading fails.
 */
package com.zendeza.derivative.toolUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    //将输入流转换成字符串
    public static String readToString(InputStream in) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        int i = 0;
        byte[] buffer = new byte[512];

        try {
            while ((i = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, i);
            }

            // Decoding once at the end keeps multibyte characters whole even when they are split
            // across two chunks.
            return new String(outputStream.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
