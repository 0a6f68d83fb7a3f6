/*
 * Maps Android service classes to fixed integer codes. Each constant pairs a code from 1000 upward
 * with a fully qualified class name, and DEFAULT at 1999 names the support JobIntentService. Only
 * the code is exposed through a getter.
 */
package app.billing;

import android.support.v4.app.JobIntentService;

import com.drabeza.kiwi.sdk.push.GCMIntentService;
import com.drabeza.kiwi.sdk.sync.SyncAlarmManagerService;
import com.drabeza.kiwi.sdk.sync.SyncService;

public enum ServiceType {
    SYNC_ALARM_MANAGER(1000, SyncAlarmManagerService.class.getName()),
    GCM(1001, GCMIntentService.class.getName()),
    SYNC_SERVICE(1002, SyncService.class.getName()),
    DEFAULT(1999, JobIntentService.class.getName())
    ;
    private final int code;
    private final String className;

    ServiceType(int code, String className) {
        this.code = code;
        this.className = className;
    }

    public int getCode() {
        return code;
    }

}
