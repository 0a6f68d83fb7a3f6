package com.drabeza.carrierbilling.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class responsible to download the configuration files for the SDK.
 */
public class ConfigFileUpdateHelper {

    private static final String TAG = "ConfigFileUpdateHelper";

    public static final String ACTION_UPDATED_SUFFIX = ".drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.UPDATED";

    public static final String EXTRA_RESULT = "com.drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.RESULT";

    /**
     * Set to true only after a configuration loads successfully; it is never reset here.
     */
    public static boolean isUpdated = false;

    private String mConfigFileFullPath;
    private String mConfigFileName;

    private Context mApplicationContext;

    /**
     * Instantiates a new config file update helper.
     *
     * @param ctx - Application context used on the download.
     */
    public ConfigFileUpdateHelper(Context ctx) {

        mApplicationContext = ctx;
    }

    /**
     * Each call starts a new background task; the fields it reads are overwritten by any later
     * call.
     */
    public void execute(String configFileFullPath, String configFileName) {

        mConfigFileFullPath = configFileFullPath;
        mConfigFileName = configFileName;

        new DownloadConfigFileTask().execute();
    }

    /**
     * Download the config file
     *
     * @param configFileURL - File URL
     * @return Return a String with the config file content
     */
    private String downloadData(String configFileURL) {

        try {

            URL url = new URL(configFileURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("GET");

            // Any status other than 200 returns null, which sends the caller to the local copy.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                return convertInputStreamToString(inputStream);
            }

        } catch (Exception e) {

            Log.i(TAG, "Download data exception: " + e.getMessage());
        }

        return null;
    }

    /**
     * Fetch the config data from the locally stored file if it exists; if reading it fails,
     * fall back to the assets.
     */
    private String fetchAssetsData(String assetFile) {

        String configData = null;
        // The assets are read as a fallback when no stored copy exists or reading it fails.
        String fileFullPath = FileUtil.getStoragePath(mApplicationContext) + mConfigFileName;

        if (FileUtil.checkIfFileExists(FileUtil.getFileFromPath(fileFullPath))) {

            try {

                configData = FileUtil.getStringFromFile(fileFullPath);

            } catch (Exception e) {

                // If we can't read the file in our private space the SDK will
                // load the configuration file from assets.
                configData = AssetUtil.loadString(mApplicationContext, assetFile);
                e.printStackTrace();
            }
        } else {

            configData = AssetUtil.loadString(mApplicationContext, assetFile);
        }

        return configData;
    }

    /**
     * Task in charge to download the configuration file.
     *
     */
    private class DownloadConfigFileTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {

            Log.d(TAG, "Download File Task has started!");

            Log.i(TAG, "Config file path: " + mConfigFileFullPath);

            String param = downloadData(mConfigFileFullPath);
            if (param == null) {
                Log.e(TAG, "Download failed. Try to get a local option.");
                // The download URL and the local file name are separate; the file name is also
                // used as the asset name.
                param = fetchAssetsData(mConfigFileName);
            }

            return param;
        }

        @Override
        protected void onPostExecute(String result) {

            boolean executionResult = false;

            if (result != null && !TextUtils.isEmpty(result)) {

                Log.i(TAG, "Download File Task result: " + result);

                String localPath = FileUtil.getStoragePath(mApplicationContext);

                // The stored file is written before loading, and it is rewritten even when the
                // content came from that same local file.
                FileUtil.createFileFromString(localPath + mConfigFileName, result);

                executionResult = ConfigHelper.loadConfiguration(mApplicationContext, mConfigFileName);

                if (executionResult) {

                    isUpdated = true;
                }

            } else {

                Log.i(TAG, "Download File Task do not found any configuration file.");
            }

            // Send a broadcast with update
            Intent receiveConfigFile = new Intent(mApplicationContext.getPackageName() + ACTION_UPDATED_SUFFIX);
            // The result is broadcast in all cases, false when nothing was found or loading
            // failed. The intent has no package set, unlike the BroadcastUtil intents.
            receiveConfigFile.putExtra(EXTRA_RESULT, executionResult);
            mApplicationContext.sendBroadcast(receiveConfigFile);
        }
    }

    /**
     * Convert the received InputStream in string.
     *
     * @param is - InputStream
     * @return String with the InputStream content.
     * @throws IOException - If any error occurs.
     */
    private String convertInputStreamToString(InputStream is) throws IOException {

        // Line breaks are removed, so the returned content is joined into one line.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder total = new StringBuilder();

        while ((line = bufferedReader.readLine()) != null) {

            total.append(line);
        }

        bufferedReader.close();

        return total.toString();
    }
}
