/*
 * Stateless static helpers that turn the stored config URL and bundled asset files into strings.
 */
package com.Nortetor.AlKurdi.dev.ismail.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Tools {

    /**
     * The config URL is kept in plain text, so there is nothing to decode: it is handed back as
     * it is.
     */
    public static String decrypt(String text) {
        return text;
    }

    /**
     * Returns the asset's text as UTF-8, or null when it cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context, String name) {
        // try-with-resources closes the stream on both the return path and the IOException path.
        try (InputStream is = context.getAssets().open(name)) {
            // The buffer is sized from available() once, and the bytes read into it are decoded as
            // UTF-8 in one piece.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
