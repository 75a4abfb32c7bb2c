/*
 * Resolves relative paths against the app's external files directory when persistent, or its
 * external cache directory when not. It also copies content from a URI into a PNG file named after
 * the current time. cloneIcon drives the sequence: make the directory, create the empty file,
 * stream the bytes in, then return the File. Each helper rebuilds the File from the flag and the
 * path, so callers must pass matching values to reach the same file.
 */
package com.alnera.app.utils;

import android.content.Context;
import android.net.Uri;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.constants.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static File cloneIcon(String selectedIcon) throws IOException {
        createExternalAppDirectory(true, FilePaths.EXTERNAL_ICON_DIRECTORY);
        // The file is named after the current time in milliseconds, such as 1700000000000.png,
        // inside the icon directory.
        String filename = String.format("%d.png", System.currentTimeMillis());
        String filePath = String.format("%s/%s", FilePaths.EXTERNAL_ICON_DIRECTORY, filename);
        createFileInExternalStorage(filePath, true);
        // selectedIcon is a URI string. The stream is closed when the block ends, even if writing
        // fails.
        try (InputStream iconStream = MemeiApplication.getInstance().getContentResolver().openInputStream(Uri.parse(selectedIcon))) {
            writeFileInExternalStorage(filePath, true, iconStream);
        }
        return getFileInExternalStorage(filePath, true);
    }

    public static void createExternalAppDirectory(boolean isPersistent, String dirName) {
        Context context = MemeiApplication.getInstance();
        File dir = new File(
                isPersistent ?
                        context.getExternalFilesDir(null) : context.getExternalCacheDir(),
                dirName);
        // mkdirs also creates missing parent directories, so dirName may span several path levels.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static File getFileInExternalStorage(String path, boolean isPersistent) {
        Context context = MemeiApplication.getInstance();
        return new File(isPersistent ?
                context.getExternalFilesDir(null) : context.getExternalCacheDir(),
                path);
    }


    public static String createFileInExternalStorage(String path, boolean isPersistent) throws IOException {
        Context context = MemeiApplication.getInstance();
        File file = new File(isPersistent ?
                context.getExternalFilesDir(null) : context.getExternalCacheDir(),
                path);
        // Returns the same absolute path whether or not it had to create the file.
        if(!file.exists()) {
            file.createNewFile();
            return file.getAbsolutePath();
        }
        else {
            return file.getAbsolutePath();
        }
    }


    /**
     * Overwrites the file from the stream in 4 KB chunks; an error is thrown to the caller.
     */
    public static void writeFileInExternalStorage(String path, boolean isPersistent, InputStream stream) throws IOException {
        Context context = MemeiApplication.getInstance();
        File file = new File(
                isPersistent ? context.getExternalFilesDir(null) : context.getExternalCacheDir(),
                path);
        try (OutputStream dataOutputStream = new FileOutputStream(file)) {

            byte[] bytes = new byte[4096];
            int len = 0;

            // read returns -1 at the end of the stream. A read of 0 also ends the loop.
            while ((len = stream.read(bytes)) > 0) {
                dataOutputStream.write(bytes, 0, len);
            }
            dataOutputStream.flush();
        }
    }
}
