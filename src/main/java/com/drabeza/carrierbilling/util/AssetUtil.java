/*
 * Reads a whole file from the app's assets into one String, and returns null when opening or
 * reading it throws an IOException.
 */
package com.drabeza.carrierbilling.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetUtil {

    private static final String LOG_TAG = AssetUtil.class.getSimpleName();

    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private AssetUtil() {

    }

    /**
     * Load a asset file as String.
     *
     * @param context   - Application context
     * @param assetFile - Asset file
     * @return String with the asset file content.
     */
    public static String loadString(Context context, String assetFile) {

        InputStream is = null;
        String assetString = null;

        try {

            AssetManager assetManager = context.getAssets();

            is = assetManager.open(assetFile);

            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line;
            StringBuilder buffer = new StringBuilder();
            // Lines are appended without separators, so line breaks are dropped: a file holding
            // "a\nb" yields "ab".
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }

            assetString = buffer.toString();

        } catch (IOException e) {
            Log.e(LOG_TAG, "Error opening asset " + assetFile, e);
        } finally {

            // The stream is closed in finally whether reading succeeded or failed; an error on
            // close is only logged, and the read result is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Error closing input stream for asset " + assetFile, e);
                }
            }
        }

        return assetString;
    }
}
