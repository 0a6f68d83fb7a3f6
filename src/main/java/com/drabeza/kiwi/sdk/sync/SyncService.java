package com.drabeza.kiwi.sdk.sync;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.KeepPublicProtectedClassMemberNames;

import app.billing.ServiceType;
import app.billing.SyncBufferFrequency;
import app.billing.SyncScheduler;

/**
 * Background work that runs the stored sync buffer items of one frequency, the one named by the
 * intent made with generateIntent.
 */
@KeepPublicProtectedClassMemberNames
public class SyncService extends JobIntentService {

    public static final String TAG = "KIWI_SDK";

    public static final String EXTRA_SYNC_FREQUENCY = "SYNC_FREQUENCY";

    /**
     * Every enqueueWork call must use the same job id for this service class.
     */
    private static final Integer syncJobId = ServiceType.SYNC_SERVICE.getCode();

    /**
     * The extra holds the priority, which getByPriority maps back in onHandleWork.
     */
    public static Intent generateIntent(Context context, SyncBufferFrequency frequency) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(EXTRA_SYNC_FREQUENCY, frequency.getPriority());
        return intent;
    }

    public static void enqueueWork(final Context context, final Intent work) {
        enqueueWork(context, SyncService.class, syncJobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        // An absent extra gives null rather than -1, so getByPriority can tell the two cases
        // apart.
        Integer priority = intent.hasExtra(EXTRA_SYNC_FREQUENCY) ? intent.getIntExtra(EXTRA_SYNC_FREQUENCY, -1) : null;
        SyncBufferFrequency frequency = SyncBufferFrequency.getByPriority(priority);
        // Work with no known frequency is logged and dropped, not retried.
        if (frequency == SyncBufferFrequency.INVALID_FREQUENCY) {
            KLog.w(this, TAG, "SyncService called without a valid frequency; nothing will be synced.");
            return;
        }
        KLog.d(this, TAG, "SyncService running the sync buffer for {0}.", frequency);
        // Runs on the JobIntentService worker thread, so the sync may block.
        SyncScheduler.getInstance(this).sync(frequency);
    }
}
