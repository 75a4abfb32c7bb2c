package com.alnera.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class U {
    /**
     * An int key from a time in milliseconds; the same time always gives the same key.
     */
    public static int currentTimeInteger(long timeInMillis) {
        return (int) (timeInMillis % Integer.MAX_VALUE);
    }

    /**
     * The last path segment of a path or URL, e.g. "song.mp3" for "/music/song.mp3".
     */
    public static String fileNameFromUrl(String url) {
        if (url == null) return "";
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The file path behind a file or content URI, or "" when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return "";
            }
        }
        return "";
    }
}
