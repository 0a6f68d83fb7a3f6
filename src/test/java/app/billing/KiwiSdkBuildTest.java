package app.billing;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.sync.SyncService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KiwiSDKBuilder under the manifest's settings, and the Kiwi SDK's install and profile sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KiwiSdkBuildTest {

    private static final String INSTALL = "/api/1.0/user/install";
    private static final String PROFILE = "/api/1.0/user/profile/update";
    private final KiwiBackendStandIn backend = new KiwiBackendStandIn();

    @After
    public void tearDown() throws Exception {
        backend.stop();
        FreshProcess.dropSdkState();
    }

    @Test
    public void buildGivesWorkingSdkWithManifestSettings() throws Exception {
        // The backend must be up before the build, so the install sent at startup reaches it.
        backend.start(8089);
        KiwiSDK sdk = FreshProcess.buildKiwiSdk();

        assertTrue(sdk instanceof KiwiSdkImpl);
        assertTrue(sdk.initializedSuccessfuly());
        assertEquals("6f1c2a3e-0b7d-4c55-9a41-3e8d2f7b9c10", sdk.config().getApplicationKey());
        assertTrue(sdk.config().isSandboxEnabled());
        assertEquals(CheckCredentialExistsStatus.CREDENTIAL_DOES_NOT_EXIST, sdk.auth().checkEmailExists("ana@example.org").get());
        // This polls every 20 ms, up to 250 times (5 s), and stops as soon as the install is
        // recorded.
        for (int i = 0; i < 250 && !sdk.user().isInstalled(); i++) {
            Thread.sleep(20);
        }
        // The failure message lists every install body received.
        assertTrue(backend.getReceived(INSTALL).toString(), backend.getReceived(INSTALL).get(0).contains("\"app_installed_at\":"));
    }

    @Test
    public void buildWithoutApplicationKeyGivesIneffectiveSdk() throws Exception {
        backend.start(8089);
        Application app = FreshProcess.newApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The meta-data is copied and only the key is removed, so every other setting stays as it
        // was.
        Bundle metaData = new Bundle(info.metaData);
        metaData.remove("com.drabeza.kiwi.sdk.applicationKey");
        info.metaData = metaData;

        // With no application key the build gives a NullKiwiSdk, which answers UNKNOWN_ERROR and
        // sends nothing.
        KiwiSDK sdk = KiwiSDKBuilder.create().withContext(app).build();

        assertTrue(sdk instanceof NullKiwiSdk);
        assertFalse(sdk.initializedSuccessfuly());
        assertEquals(CheckCredentialExistsStatus.UNKNOWN_ERROR, sdk.auth().checkEmailExists("ana@example.org").get());
        assertTrue(backend.getReceived(INSTALL).isEmpty());
    }

    @Test
    public void installMissedOfflineIsSentByTheNextSyncRun() throws Exception {
        // The backend is not started yet, so every request made at startup fails.
        KiwiSDK sdk = FreshProcess.buildKiwiSdk();
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        SyncScheduler scheduler = SyncScheduler.getInstance(app);
        // The SDK queues install, profile retrieve and profile send; install and send are tried at
        // once, one after the other, while the backend is down.
        for (int i = 0; i < 250 && !scheduler.exists(SyncBufferType.SEND_PROFILE); i++) {
            Thread.sleep(20);
        }
        assertTrue(scheduler.exists(SyncBufferType.INSTALL));
        assertFalse(sdk.user().isInstalled());

        // The backend is started before the flush, so the queued sync can reach it.
        backend.start(8089);
        sdk.flush();
        // This only checks that a SyncService job is pending, because the scheduler does not run
        // it here.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        boolean queued = false;
        for (JobInfo job : jobs) {
            queued |= job.getService().getClassName().equals(SyncService.class.getName());
        }
        assertTrue("flush queues the sync service", queued);
        // Both frequencies are run, so the install item is sent whichever one it was queued under.
        runSyncService(app, SyncBufferFrequency.HIGH_FREQUENCY);
        runSyncService(app, SyncBufferFrequency.LOW_FREQUENCY);

        String appInstallId = sdk.user().retrieveLocalInformation().get().getAppInstallId();
        // Exactly one install body arrives, because the attempts made while the server was down
        // never reached it.
        assertEquals(1, backend.getReceived(INSTALL).size());
        assertTrue(backend.getReceived(INSTALL).get(0).contains("\"app_install_id\":\"" + appInstallId + "\""));
        assertFalse(scheduler.exists(SyncBufferType.INSTALL));
        assertTrue(sdk.user().isInstalled());
    }

    @Test
    public void changedAndroidIdIsSentInTheNextProfileUpdate() throws Exception {
        backend.start(8089);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The first build sees this id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1a1a1a1a1a1a1a1");
        KiwiSDK sdk = FreshProcess.buildKiwiSdk();
        // This waits up to 5 s for the install, so the first build's startup sync is done before
        // the id changes.
        for (int i = 0; i < 250 && !sdk.user().isInstalled(); i++) {
            Thread.sleep(20);
        }

        // Each build is a new process: its profile sync compares the identifiers with those last sent.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "b2b2b2b2b2b2b2b2");
        // Two builds see the same new id; only one profile update may carry it, because the second
        // build finds it already sent.
        FreshProcess.buildKiwiSdk();
        FreshProcess.buildKiwiSdk();
        FreshProcess.dropSdkState();

        List<String> withAndroidId = new ArrayList<>();
        // Only bodies carrying an android_id count, and exactly one must, holding the changed
        // value.
        for (String body : backend.getReceived(PROFILE)) {
            if (body.contains("android_id")) {
                withAndroidId.add(body);
            }
        }
        assertEquals(withAndroidId.toString(), 1, withAndroidId.size());
        assertTrue(withAndroidId.get(0).contains("\"android_id\":\"b2b2b2b2b2b2b2b2\""));
    }

    /** Runs the work the system would hand the queued SyncService for this frequency. */
    private static void runSyncService(Application app, SyncBufferFrequency frequency) throws Exception {
        Intent intent = SyncService.generateIntent(app, frequency);
        // onHandleWork is not public, so it is reached by reflection; it then runs on this thread
        // and finishes before the asserts.
        Method onHandleWork = SyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(Robolectric.setupService(SyncService.class), intent);
    }
}
