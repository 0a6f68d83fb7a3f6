/*
 * Tells the Android backup service that app data changed whenever a watched SharedPreferences
 * value changes, so the next backup pass picks it up.
 */
package app.billing;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsBackupListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final BackupManager backupManager;

    public PrefsBackupListener(Context context) {
        this.backupManager = new BackupManager(context);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is not looked at: any change marks the whole data set as changed.
        backupManager.dataChanged();
    }
}
