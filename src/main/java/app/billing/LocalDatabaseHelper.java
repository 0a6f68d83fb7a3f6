/*
 * Owns the single SQLite database shared by the event store and the sync buffer store. Schema
 * creation and upgrades go to those two stores, event store first. Downgrades do nothing.
 * deleteDatabase closes the connection before removing the file.
 */
package app.billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.File;

public class LocalDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "KIWI_SDK_LOCAL";
    private static final int DATABASE_VERSION = 3;

    private static LocalDatabaseHelper instance;
    private File databaseFile;

    /**
     * Synchronized so that concurrent first calls still create one helper; only the application
     * context is kept, so the singleton holds no activity.
     */
    public synchronized static LocalDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    private LocalDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        // The path is kept so that deleteDatabase can remove the file after closing.
        databaseFile = context.getDatabasePath(DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        EventStore.createSchema(sqLiteDatabase);
        SyncBufferStore.createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        EventStore.upgradeSchema(sqLiteDatabase, oldVersion, newVersion);
        SyncBufferStore.upgradeTable(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * Overriding this stops SQLiteOpenHelper from failing when the file has a newer version, and
     * that newer schema is left as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades are ignored
    }

    /**
     * Deletes the database.
     */
    public void deleteDatabase() {
        try {
            // Closed first so no open connection still uses the file when it is deleted; the
            // result of delete is not checked.
            close();
            databaseFile.delete();
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Delete database FAILED!", e);
        }
    }
}
