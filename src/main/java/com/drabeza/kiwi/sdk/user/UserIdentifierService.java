/*
 * Bound Android service whose binder answers every incoming transaction the same way, whatever its
 * code or flags. It reads one int from the request and writes it back. It then writes the user id
 * kept in the app's private "kiwi_local_preferences" store.
 */
package com.drabeza.kiwi.sdk.user;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.drabeza.kiwi.sdk.util.log.KLog;

import app.billing.IdentifierStore;

public class UserIdentifierService extends Service {

    public static final String TAG = "KIWI_SDK";

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Stays false only if reading the parcel or the preferences throws, and false
                // tells the binder framework the transaction was not handled.
                boolean success = false;
                try {
                    SharedPreferences prefs = getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
                    // The reply holds an int followed by a string, so a caller must read it back
                    // in that order.
                    reply.writeInt(data.readInt());
                    // Writes null when no value is stored under the USER_ID key name.
                    reply.writeString(prefs.getString(IdentifierStore.StoreKey.USER_ID.name(), null));
                    success = true;
                } catch (Exception e) {
                    KLog.e(this, TAG, "Error trying execute 'doTransact' on UserIdentifierService. message={0}", e.getMessage(), e);
                }
                return success;
            }
        };
    }
}
