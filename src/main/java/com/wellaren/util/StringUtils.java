/*
 * Text helpers: one turns a source title into display text, the other drains an input stream into
 * a UTF-8 string, as ForumManager does with HTTP answers.
 */
package com.wellaren.util;

import android.content.Context;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * A title as shown in a row: HTML entities and tags of the source resolved, untitled text
     * given the app's standard title.
     */
    public static CharSequence toDisplayText(Context context, String text) {
        // Null or whitespace-only text gets the untitled string.
        if (text == null || text.trim().length() == 0)
            return context.getString(com.android.free.downloads.R.string.untitled);
        // fromHtml resolves entities and drops tags, so "Tom &amp; <b>Jerry</b> " shows as "Tom &
        // Jerry".
        return Html.fromHtml(text).toString().trim();
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            // Decoding once at the end keeps intact a multi-byte character split across two 8 KB
            // reads; the finally closes the stream even when reading throws.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
