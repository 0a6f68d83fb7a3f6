/*
 * Keeps one process-wide synchronized map that holds the advertising id under "gida" and the
 * limit-ad-tracking state under "is_lat". It mirrors both values in the "user_prefs"
 * SharedPreferences so they outlast the process. getUtilsInfo builds the map on its first call
 * from the cached preferences, and setGida and setIsLat then write to both the map and the
 * preferences. getGIDA, getIsLat and isGidaAvailable read only the map, so before getUtilsInfo has
 * run they return the default id or null.
 */
package com.evtetec.dcpi.swrveutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// SwrveUtilsInfo
// I store the SwrveUtilsInfo key and value dictionary here
public class SwrveUtilsInfo {

    private static final String TAG = "SwrveUtilsInfo";
    /**
     * Stays null until getUtilsInfo runs init. After that, this same map object is what every
     * caller, including SwrveUtilsPlugin, reads and writes.
     */
    static   private Map<String, Object> _utilsInfo = null;
    private static Context _context = null;

    private static String an_id = null;

    public static String GIDA = "gida";
    public static String ISLAT = "is_lat";
    /**
     * Codes stored under "is_lat": 0 means tracking is not limited, 1 means it is limited, and 2
     * means the state could not be read. Code 2 is also the fallback when nothing is cached.
     */
    public static int isLatDisabled = 0;
    public static int isLatEnabled = 1;
    public static int isLatException = 2;
    public static String defaultGida = "00000000-0000-0000-0000-000000000000";
    public static String defaultEmpty = "";
    private static SharedPreferences mUserPrefs;
    /**
     * Only setIsLat sets this flag and it is never persisted, so it starts false in every new
     * process.
     */
    private static boolean isGidaCollected = false;
    private static String USER_PREFS = "user_prefs";

    static private Map<String, Object> init(Context context) {
        // Sets the context that getFromManifest relies on. The first context passed to
        // getUtilsInfo is the one kept.
        _context = context;
        mUserPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // A synchronized map lets the plugin's background thread write while other threads read,
        // with each single call done under the map's lock.
        _utilsInfo = Collections.synchronizedMap(new HashMap());
        mUserPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);

        // "is_lat" is therefore present in the map after init, so casts of it in readers find an
        // Integer.
        _utilsInfo.put(ISLAT, getCachedIsLat());
        // The id is put in the map only when it differs from the default. Otherwise the key is
        // absent and getGIDA supplies the default itself.
        if (!getCachedGIDA().equals(defaultGida)) {
            _utilsInfo.put(GIDA, getCachedGIDA());
        }

        return _utilsInfo;
    }

    private static String getCachedGIDA() {
        String cachedGIDA = mUserPrefs.getString(GIDA, defaultGida);

        // A stored empty string is treated the same as no value and becomes the default id.
        if (cachedGIDA == null || cachedGIDA.isEmpty()) {
            Log.d(TAG, "Using default Gida");
            cachedGIDA = defaultGida;
        }

        Log.d(TAG, "[GIDA] cachedGIDA = " + cachedGIDA);

        return cachedGIDA;
    }

    private static int getCachedIsLat() {
        return mUserPrefs.getInt(ISLAT, isLatException);
    }

    private static void setCachedGIDA(String gida) {

        try {

            SharedPreferences.Editor editor = mUserPrefs.edit();
            editor.putString(GIDA, gida);
            // commit writes synchronously on the calling thread. The catch handles a null
            // mUserPrefs, which happens when init has not run.
            editor.commit();

        } catch (NullPointerException e) {
            Log.d(TAG, "Unable to get shared preferences editor: " + e.getStackTrace());
        }
    }

    private static void setCachedIsLat(int isLat) {
        try {

            SharedPreferences.Editor editor = mUserPrefs.edit();

            editor.putInt(ISLAT, isLat);

            editor.commit();
        } catch (NullPointerException e) {

            Log.d(TAG, "Unable to get shared preferences editor: " + e.getStackTrace());

        }
    }


    public static void setGida(Context context, String gida) {

        // Calling getUtilsInfo first makes sure init has run and mUserPrefs is set before
        // setCachedGIDA uses it.
        Map<String, Object> _utilsInfo = SwrveUtilsInfo.getUtilsInfo(context);

        _utilsInfo.put(GIDA, gida);

        // A null gida clears the stored key, because SharedPreferences treats a null string as a
        // remove. The next process then starts from the default id.
        setCachedGIDA(gida);
    }

    public static void setIsLat(Context context, int isLat) {

        Map<String, Object> _utilsInfo = SwrveUtilsInfo.getUtilsInfo(context);

        _utilsInfo.put(ISLAT, isLat);

        setCachedIsLat(isLat);

        // The collected flag is set even when isLat is 2, since it marks that a lookup finished
        // and not that it succeeded.
        setGidaCollected(true);
    }


    public static void setGidaCollected(boolean gidaCollected) {
        isGidaCollected = gidaCollected;
    }

    public static boolean isGidaCollected() {
        return isGidaCollected;
    }


    public static String getGIDA() {

        String gida = defaultGida;

        if (_utilsInfo != null && _utilsInfo.get(GIDA) != null) {

            Log.d(TAG, "[GIDA] getGIDA - " + _utilsInfo.get(GIDA).toString());
            gida = _utilsInfo.get(GIDA).toString();
        }

        return gida;
    }

    public static Integer getIsLat() {
        Integer isLat = null;

        if (_utilsInfo != null) {
            // Returns null before init, and otherwise the Integer that init or setIsLat put.
            isLat = (Integer) _utilsInfo.get(ISLAT);
        }
        return isLat;
    }

    public static boolean isGidaAvailable() {

        boolean goodGida = false;

        // getGIDA never returns null, so this is true only when a real id other than the default
        // has been stored.
        if (getGIDA() != null && !getGIDA().equals(defaultGida)) {
            goodGida = true;
        }

        return goodGida;
    }

    // getSwrveUtilsInfo
    // the dictionary is shared statically, so it is created on first access.
    static public Map<String, Object> getUtilsInfo(Context context) {
        // This is the only route into init. Later calls ignore the context argument and return the
        // existing map.
        if (_utilsInfo == null) {
            _utilsInfo = SwrveUtilsInfo.init(context);
        }
        return _utilsInfo;
    }

    // getFromManifest
    // read a value from the application's AndroidManifest.xml
    private static String getFromManifest(String metaName) {

        String manifestString = null;

        try {
            // _context is set only by init, so before getUtilsInfo runs this throws and the catch
            // returns null.
            ApplicationInfo ai = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            manifestString = bundle.getString(metaName);

        } catch (Exception ex) {
            // the lookup failed or there is no meta-data; null is returned
            Log.d(TAG, "Exception while retrieving manifest data.");
        }

        return manifestString;
    }

}
