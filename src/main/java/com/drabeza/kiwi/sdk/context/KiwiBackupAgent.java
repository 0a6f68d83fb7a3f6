/*
 * Registers one SharedPreferencesBackupHelper for the preferences file kiwi_backup_preferences so
 * that Android's backup service can save and restore it. Each create, backup and restore callback
 * is logged and then passed to BackupAgentHelper, which routes the data to the registered helper.
 */
package com.drabeza.kiwi.sdk.context;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.IOException;

public class KiwiBackupAgent extends BackupAgentHelper {

    public static final String TAG = "KIWI_SDK";

    @Override
    public void onCreate() {
        KLog.i(this, TAG, "Received a create operation");
        // Any failure while creating or registering the helper is only logged, which leaves the
        // agent with no helper, so later backups and restores carry no preference data.
        try {
            SharedPreferencesBackupHelper microPaymentBackupHelper =
                    new SharedPreferencesBackupHelper(this, "kiwi_backup_preferences");
            addHelper("kiwi_backup_preferences", microPaymentBackupHelper);
        } catch (Exception e) {
            KLog.e(this, TAG, "BackupAgentHelper - addHelper FAILED! message={0}", e.getMessage(), e);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        KLog.i(this, TAG, "Received a restore operation!");
        super.onRestore(data, appVersionCode, newState);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        KLog.i(this, TAG, "Received a backup operation!");
        super.onBackup(oldState, data, newState);
    }
}
