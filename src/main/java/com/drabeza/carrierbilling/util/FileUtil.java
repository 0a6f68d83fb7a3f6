package com.drabeza.carrierbilling.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Path and file helpers for the configuration file: its URL parts and the copy kept in the app's
 * private storage.
 */
public final class FileUtil {

    private static final String TAG = LogUtils.makeLogTag(FileUtil.class);

    private FileUtil() {
    }

    /**
     * The folder part of a path or URL, with its trailing "/". For example
     * "https://host/cfg/config.json" gives "https://host/cfg/".
     */
    public static String getPath(String path) {
        // With no '/' in the path, lastIndexOf gives -1 and the result is empty. A path ending in
        // '/' is returned whole.
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * The last segment of a path or URL. For example "https://host/cfg/config.json" gives
     * "config.json".
     */
    public static String getFileNameFromPath(String path) {
        // With no '/' the whole string is returned. A path ending in '/' gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The app's private files folder, with a trailing separator.
     */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static File getFileFromPath(String path) {
        return new File(path);
    }

    public static boolean checkIfFileExists(File file) {
        return file.exists();
    }

    /**
     * Reads the whole file as UTF-8 text; line breaks are kept.
     */
    public static String getStringFromFile(String path) throws IOException {
        StringBuilder content = new StringBuilder();
        // The stream is opened before the try, so if opening fails there is nothing to close and
        // the exception reaches the caller.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(getFileFromPath(path)), "UTF-8"));
        try {
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                content.append(buffer, 0, read);
            }
        } finally {
            reader.close();
        }
        return content.toString();
    }

    /**
     * Writes the text as UTF-8, replacing any file at the path. A failure is only logged.
     */
    public static void createFileFromString(String path, String content) {
        try {
            // FileOutputStream cuts an existing file to zero length before anything is written.
            Writer writer = new OutputStreamWriter(new FileOutputStream(getFileFromPath(path)), "UTF-8");
            try {
                writer.write(content);
            } finally {
                // Closing flushes the writer's buffer; without it the text may never reach the
                // file.
                writer.close();
            }
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Could not write file " + path, e);
        }
    }
}
