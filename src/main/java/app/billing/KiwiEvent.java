/*
 * Lists SDK events and builds a per-app action string for each.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@KeepClassMemberNames
public enum KiwiEvent {
    KIWI_INSTALL_SUCCESS, KIWI_NOTIFICATION_EVENT, KIWI_PUSH_TOKEN_RECEIVED;

    public String getAction(Context context) {
        // For example, package a.b and KIWI_INSTALL_SUCCESS give a.b.KIWI_INSTALL_SUCCESS.
        return new StringBuilder().append(context.getPackageName()).append(".").append(name()).toString();
    }
}
