/*
 * Reads the device advertising id and the limit-ad-tracking flag from Google Play services through
 * reflection, stores them through SwrveUtilsInfo, and reports the rooted state through
 * RootCheckUtil. The constructor, usually reached through instance() after setContext, loads the
 * shared map and starts a one-shot background thread. That thread calls getAdInfo, packs the
 * result into a Message and handles it on its own Looper. The handler writes the id unless the
 * lookup failed, always writes the is_lat code, and then stops the loop. gida() and isLat() read
 * the same map object the thread updates, so their results can change once the thread finishes.
 */
package com.evtetec.dcpi.swrveutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

// Swrve utils plugin: exposes the advertising id, the limit-ad-tracking state and the root state
public class SwrveUtilsPlugin {

    /**
     * Created lazily by instance(). The public constructor can still create further objects, and
     * each one starts its own lookup thread.
     */
    static SwrveUtilsPlugin instance = null;
    private static final String TAG = "SwrveUtils";
    /**
     * Shared by every instance and overwritten by the constructor and both setContext overloads.
     */
    private static Context _context = null;
    private static Map<String, Object> utilsInfo = null;
    private boolean debugLogging; // Controlled by calling setDebugLogging

    // SwrveUtilsPlugin
    // Loads the cached info and starts a background thread that refreshes & saves the parameters:
    // GIDA and ISLAT
    public SwrveUtilsPlugin( Context context ) {
        // The context must be non-null. On the first use of SwrveUtilsInfo, getUtilsInfo passes it
        // to init, which opens SharedPreferences with it.
        _context = context;
        utilsInfo = getUtilsInfo();
        // The thread field is initialized before this body runs, so it exists here. A Thread can
        // be started only once, so each constructed object does exactly one lookup.
        gidaThread.start();
    }


    Thread gidaThread = new Thread(new Runnable() {

        public void run(){

            // new Handler() with no arguments binds to the current thread's Looper, so the Looper
            // has to be prepared first or the Handler constructor throws.
            Looper.prepare();//prepare a looper for this thread
            Handler handler = new Handler()
            {
                public void handleMessage(Message msg)
                {
                    Bundle b = msg.getData();
                    // Store the id..
                    String gida = b.getString(SwrveUtilsInfo.GIDA);

                    // store the isLatStatus
                    int isLatStatus = b.getInt(SwrveUtilsInfo.ISLAT);

                    // On code 2 the stored id is left alone, so a previously cached id stays in
                    // the map.
                    if (isLatStatus != SwrveUtilsInfo.isLatException) {
                        SwrveUtilsInfo.setGida(_context, gida);

                    } else {
                        Log.d(TAG, "isLat Exception, no GIDA available");
                    }

                    // Runs for every outcome, which also sets the collected flag in
                    // SwrveUtilsInfo.
                    SwrveUtilsInfo.setIsLat(_context, isLatStatus);

                    // quit ends the Looper.loop call below, so the thread exits after handling
                    // this single message.
                    Looper.myLooper().quit();//call quit
                }
            };

            Message msg = new Message();
            Bundle b = new Bundle();

            // The Play services lookup runs here on the background thread.
            HashMap<String, Object> adInfo = getAdInfo();

            if (!adInfo.isEmpty()) {
                // getAdInfo puts "is_lat" on every path that returns, so this unboxes a present
                // Integer.
                int isLat = (int)adInfo.get(SwrveUtilsInfo.ISLAT);
                b.putInt(SwrveUtilsInfo.ISLAT, isLat);

                // add the gida only if it exists, otherwise it will remain as '00000000-0000-0000-0000-000000000000' and will not be used.
                if(adInfo.containsKey(SwrveUtilsInfo.GIDA)) {
                    String id = (String)adInfo.get(SwrveUtilsInfo.GIDA);
                    b.putString(SwrveUtilsInfo.GIDA, id);
                }
            } else {

                Log.e(TAG, "AdvertisingIdClient is not available");

                // GIDA gets set to '00000000-0000-0000-0000-000000000000' and will not be used.
                b.putInt(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);
            }

            msg.setData(b);
            // The message is queued on this thread's own Looper. It is handled only once loop()
            // starts on the next line, which is why sending before looping works.
            handler.sendMessage(msg);
            Looper.loop();
        }

    });

    /**
     * Using reflection means Play services is not needed at compile time. For example, with
     * tracking limited the result is {gida: id, is_lat: 1}. Any exception gives {is_lat: 2} with
     * no id, because the id is added only after every reflective call has succeeded.
     */
    public HashMap<String, Object> getAdInfo() {

        HashMap<String,Object> adInfoMap = new HashMap<String,Object>();

        try {

            Class<?> advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

            Method getAdvertisingIdInfoMethod =
                                                advertisingIdClientClass.getDeclaredMethod("getAdvertisingIdInfo", android.content.Context.class);

            // getAdvertisingIdInfo is static, so the receiver is null and only the context is
            // passed.
            Object advertisingIdInfo = getAdvertisingIdInfoMethod.invoke(null, _context);

            Class<?> advertisingIdClientInfoClass = advertisingIdInfo.getClass();
            // A null parameter-type array selects the method with no parameters.
            String adInfoId = (String)advertisingIdClientInfoClass.getDeclaredMethod("getId", null).invoke(advertisingIdInfo, null);
            boolean isLatStatus = (boolean)advertisingIdClientInfoClass.getDeclaredMethod("isLimitAdTrackingEnabled", null).invoke(advertisingIdInfo, null);

            Log.d(TAG, "[GIDA] adInfoId -> " + adInfoId);
            adInfoMap.put(SwrveUtilsInfo.GIDA, adInfoId);

            if (isLatStatus == true) {
                adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatEnabled);
            } else {
                adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatDisabled);
            }

        } catch (ClassNotFoundException ex) {
            Log.e(TAG, "[GIDA] ClassNotFoundException. AdvertisingIdClient not available: " + ex.getMessage() + ex.getCause());
            adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);

        } catch (SecurityException ex) {
            Log.e(TAG, "[GIDA] SecurityException. AdvertisingIdClient not available: " + ex.getMessage() + ex.getCause());
            adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);

        } catch (NoSuchMethodException ex) {
            Log.e(TAG, "[GIDA] NoSuchMethodException. AdvertisingIdClient not available: " + ex.getMessage() + ex.getCause());
            adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);

        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "[GIDA] IllegalArgumentException. AdvertisingIdClient not available: " + ex.getMessage() + ex.getCause());
            adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);

        } catch (IllegalAccessException ex) {
            Log.e(TAG, "[GIDA] IllegalAccessException. AdvertisingIdClient not available: " + ex.getMessage() + ex.getCause());
            adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);

        } catch (InvocationTargetException ex) {
            // Wraps any exception thrown by Play services itself during the call. Like every other
            // failure, it is reported as code 2.
            Log.e(TAG, "[GIDA] InvocationTargetException. AdvertisingIdClient not available: " + ex.getMessage() + ex.getCause());
            adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);

        } catch (Exception ex) {
            Log.e(TAG, "[GIDA] AdvertisingIdClient not available: " + ex.getMessage() + ex.getCause());
            adInfoMap.put(SwrveUtilsInfo.ISLAT, SwrveUtilsInfo.isLatException);
        }


        return adInfoMap;
    }

    // setContext
    // This sets the current application context
    static public void setContext(Activity ctx)
    {
        // Keeps the application context rather than the Activity.
        _context = ctx.getApplicationContext();
    }

    static public void setContext(Context applicationContext)
    {
        _context = applicationContext;
    }

    // instance()
    // establishes the use of a singleton
    static public SwrveUtilsPlugin instance()
    {
        // The context is read only when the singleton is first created, so setContext must come
        // before the first call.
        if (instance == null)
        {
            instance = new SwrveUtilsPlugin(_context );
        }
        return instance;
    }

    /**
     * Returns the debug flag that setDebugLogging sets.
     */
    public boolean get() {
        return debugLogging;
    }

    public void setDebugLogging( boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    static public Map<String, Object> getUtilsInfo() {
        if (utilsInfo == null) {
            // Initialize the utilsInfo
            utilsInfo = SwrveUtilsInfo.getUtilsInfo(_context);
        }
        return utilsInfo;
    }

    private void logToConsole( String stuff ) {
        // Writes output only while debug logging is on.
        if (debugLogging) {
            Log.d(TAG, "SwrveUtils:\n" + stuff);
        }
    }

    // encrypt
    // returns an encrypted version of the content
    private String encrypt(String content) {

        try {
            //generate AES Key
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(generateSalt());
            // The MD5 digest is always 16 bytes, which gives an AES-128 key.
            final byte[] keyBytes = md.digest();

            final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            // With no mode or padding named, the provider's default for "AES" applies.
            final Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, key);
            final byte[] encryptedBytes = c.doFinal(content.getBytes("UTF-8"));
            StringBuilder encryptedHex = new StringBuilder();
            for(byte encryptedByte : encryptedBytes){
                //encode with hex
                encryptedHex.append(String.format("%02x", encryptedByte));
            }
            return encryptedHex.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e(TAG, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, e.getMessage());
        } catch (BadPaddingException e) {
            Log.e(TAG, e.getMessage());
        }

        // Reached only after one of the caught exceptions. Callers get an empty string instead of
        // an exception.
        return "";
    }

    // builds the 16 byte salt by skipping the junk bytes at positions 1, 4, 11 and 19
    private byte[] generateSalt() {

        byte[] rawData = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        byte[] finalSalt = new byte[16];

        int foo = 0;

        // Copies 16 of the 20 bytes in order. rawData[0] goes to finalSalt[0], rawData[2] to
        // finalSalt[1], rawData[3] to finalSalt[2] and rawData[5] to finalSalt[3], and so on.
        for (int boo = 0; boo<20; boo++) {

            if ((boo != 1)&&(boo != 4)&&(boo != 11)&&(boo != 19)) {

                finalSalt[foo] = rawData[boo];
                foo = foo + 1;
            }
        }

        return finalSalt;
    }

    // getGida

    public String gida() {
        // This default is returned when the map is missing or holds no id.
        String retValue = SwrveUtilsInfo.defaultGida;

        if(utilsInfo != null && (String)utilsInfo.get(SwrveUtilsInfo.GIDA) != null) {
            retValue = (String) utilsInfo.get(SwrveUtilsInfo.GIDA);
        }
        Log.d(TAG, "[GIDA] retValue from gida(): " + retValue);

        return retValue;
    }


    public int isLat() {
        int retValue = SwrveUtilsInfo.isLatException;

        if(utilsInfo != null) {
            // init always puts "is_lat", so once the map exists this unboxing finds a value.
            retValue = ((int)utilsInfo.get(SwrveUtilsInfo.ISLAT));
        }

        return retValue;
    }

    public int isJailBroken()
    {
        int retValue = 0;

        // 1 means rooted and 0 means not rooted.
        retValue = (RootCheckUtil.isDeviceRooted()) ? 1 : 0;

        Log.d(TAG, "[isJailBroken] retValue is: " + retValue);
        return retValue;
    }
}
