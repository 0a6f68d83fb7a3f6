package com.drabeza.kiwi.sdk.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.KeepPublicProtectedClassMemberNames;

import app.billing.ServiceType;
import app.billing.SyncBufferFrequency;

/**
 * Background work that arms the periodic sync: one repeating alarm per frequency (high every 15
 * minutes, low every 12 hours), each of which has SyncService run the buffer for its frequency.
 */
@KeepPublicProtectedClassMemberNames
public class SyncAlarmManagerService extends JobIntentService {

    public static final String TAG = "KIWI_SDK";

    /**
     * Every enqueueWork call must use the same job id for this service class.
     */
    private static final Integer alarmJobId = ServiceType.SYNC_ALARM_MANAGER.getCode();

    public static void enqueueWork(final Context context, final Intent work) {
        enqueueWork(context, SyncAlarmManagerService.class, alarmJobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Nothing is armed; only a later enqueueWork call tries again.
        if (alarmManager == null) {
            KLog.w(this, TAG, "AlarmManager not available; the sync buffer will not run periodically.");
            return;
        }
        armAlarm(alarmManager, SyncBufferFrequency.HIGH_FREQUENCY);
        armAlarm(alarmManager, SyncBufferFrequency.LOW_FREQUENCY);
    }

    /**
     * Re-arming replaces the alarm of the same frequency, so calling this again keeps one alarm
     * each.
     */
    private void armAlarm(AlarmManager alarmManager, SyncBufferFrequency frequency) {
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra(SyncService.EXTRA_SYNC_FREQUENCY, frequency.getPriority());
        // The request code is the frequency's priority, so each frequency gets its own
        // PendingIntent and FLAG_UPDATE_CURRENT replaces only that one's extras; two frequencies
        // with one priority would share one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, frequency.getPriority(), alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long interval = frequency.getDurationMillis();
        // ELAPSED_REALTIME does not wake the device, so a due alarm waits until it is awake. The
        // first run comes one interval after arming, not at once, and inexact repeats may drift.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval,
                interval, pendingIntent);
        KLog.d(this, TAG, "Sync alarm armed for {0}, every {1} ms.", frequency, interval);
    }

    /**
     * Receives the alarms and queues SyncService for the alarm's frequency.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra is passed on as -1; SyncService does nothing when the frequency it
            // reads is INVALID_FREQUENCY.
            SyncBufferFrequency frequency = SyncBufferFrequency.getByPriority(
                    intent.getIntExtra(SyncService.EXTRA_SYNC_FREQUENCY, -1));
            SyncService.enqueueWork(context, SyncService.generateIntent(context, frequency));
        }
    }
}
