/*
 * Persists sync buffer items in a SQLite table named sync_buffer, reached through the shared
 * LocalDatabaseHelper, and keeps string settings in a private SharedPreferences file. Each row
 * holds the type's enum name, the extra data as JSON written by a Jackson ObjectMapper, and the
 * insertion time in epoch milliseconds; reads rebuild SyncBufferItem objects through the same
 * mapper. createTable and upgradeTable are static and use the database the caller passes in, while
 * the instance methods open readable or writable handles themselves. Failures are logged rather
 * than thrown, and a SQLiteException during insert or delete deletes the whole database through
 * the helper.
 */
package app.billing;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class SyncBufferStore {

    private LocalDatabaseHelper databaseHelper;
    private final ObjectMapper jsonMapper;
    /**
     * The anonymous subclass keeps the generic Map<String, String> type available at runtime, so
     * Jackson can build a typed map despite erasure.
     */
    private TypeReference extraDataType = new TypeReference<Map<String, String>>() {};
    private final SharedPreferences preferences;

    public SyncBufferStore(Context context) {
        this.databaseHelper = LocalDatabaseHelper.getInstance(context);
        this.preferences = context.getSharedPreferences("kiwi_syncbuffer_preferences", Context.MODE_PRIVATE);
        this.jsonMapper = new ObjectMapper();
        // Configured once here and reused by every read and write of extra data.
        this.jsonMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    }

    public static void createTable(final SQLiteDatabase database) {

        KLog.d(SyncBufferStore.class, "KIWI_SDK", "Creating database...");

        // _id autoincrements and becomes the identifier insertSyncBufferItem returns;
        // inserted_time holds epoch milliseconds.
        final String TABLE_SYNC_BUFFER_CREATION_QUERY = "CREATE TABLE " + "sync_buffer" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type" + " STRING NOT NULL,"
                + "extra_data" + " STRING NULL,"
                + "inserted_time" + " INTEGER NOT NULL"
                + ");";
        database.execSQL(TABLE_SYNC_BUFFER_CREATION_QUERY);

        KLog.d(SyncBufferStore.class, "KIWI_SDK", "Database created.");
    }

    public static void upgradeTable(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Any old version up to 2 gets the table created. For example, going from version 2 to 3
        // creates it, while going from 3 to 4 only writes the two log lines and leaves the schema
        // as it is.
        if (oldVersion <= 2) {
            createTable(database);
        } else {

            KLog.d(SyncBufferStore.class, "KIWI_SDK", "Upgrading database...");

            KLog.d(SyncBufferStore.class, "KIWI_SDK", "Database upgraded.");
        }
    }

    /**
     * Returns up to size rows in whatever order SQLite yields them, since the query has no ORDER
     * BY. A SQLiteException returns null. Any other exception returns the items gathered so far,
     * possibly an empty set.
     */
    public Set<SyncBufferItem> findSyncBufferItems(int size) {

        KLog.d(this, "KIWI_SDK", "findSyncBufferItems");

        // A HashSet merges rows of the same type into one item, because SyncBufferItem equality
        // uses only the type.
        final Set<SyncBufferItem> syncBufferItems = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = databaseHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + "sync_buffer"
                            + " LIMIT ?", new String[]{ String.valueOf(size) });

            if (cursor.moveToFirst()) {
                do {
                    // An unknown type name becomes SyncBufferType.INVALID, and null or unparseable
                    // JSON gives null extra data.
                    syncBufferItems.add(
                            new SyncBufferItem()
                            .withId(cursor.getInt(cursor.getColumnIndex("_id")))
                            .withSyncBufferType(SyncBufferType.getByName(cursor.getString(cursor.getColumnIndex("type"))))
                            .withInsertedTime(cursor.getLong(cursor.getColumnIndex("inserted_time")))
                            .withExtraData(deserializeExtraData(cursor.getString(cursor.getColumnIndex("extra_data")))));
                } while (cursor.moveToNext());
            }
        } catch (final SQLiteException ex) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferItems FAILED. message={0}", ex.getMessage(), ex);
            return null;
        } catch (final Exception ex) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferItems - Error occurred. message={0}", ex.getMessage(), ex);
        } finally {

            // Runs on every path, including the early null return, so the cursor is closed each
            // time.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return syncBufferItems;
    }

    /**
     * Returns the number of rows removed. The result is 0 when no row matched or an error
     * occurred. A SQLiteException also deletes the whole database through the helper, losing every
     * buffered item; other exceptions are only logged.
     */
    public int deleteSyncBufferItem(Integer syncBufferItemId) {

        KLog.d(this, "KIWI_SDK", "delete - syncBufferItemId: {0}", syncBufferItemId);

        final SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        int rowsDeleted = 0;
        try {
            // A null id yields the clause "_id = null", which matches no row in SQL.
            rowsDeleted = database.delete("sync_buffer",
                    "_id" + " = " + syncBufferItemId,
                    null);
        } catch (final SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "delete syncBufferItem FAILED. Deleting DB.", e);
            this.databaseHelper.deleteDatabase();
        } catch (final Exception e) {
            KLog.e(this, "KIWI_SDK", "delete syncBufferItem - Error occurred. message={0}", e.getMessage(), e);
        } finally {

            if (database != null && database.isOpen()) {
            }
        }
        return rowsDeleted;
    }

    /**
     * Returns the first row whose type column holds the given type's enum name, or null when none
     * matches or any exception occurs. A null syncBufferType throws NullPointerException at
     * name(), which the general catch logs, so the result is null. Without ORDER BY, SQLite
     * chooses which row comes back when several share a type.
     */
    public SyncBufferItem findSyncBufferByType(SyncBufferType syncBufferType) {

        KLog.d(this, "KIWI_SDK", "findSyncBufferByType - syncBufferType: {0}", syncBufferType);

        SyncBufferItem syncBufferItem = null;
        Cursor cursor = null;
        try {
            cursor = databaseHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + "sync_buffer"
                            + " WHERE " + "type"
                            + " = '" + syncBufferType.name() + "'"
                            + " LIMIT 1", new String[]{});

            if (cursor.moveToFirst()) {
                syncBufferItem = new SyncBufferItem()
                        .withId(cursor.getInt(cursor.getColumnIndex("_id")))
                        .withSyncBufferType(SyncBufferType.getByName(cursor.getString(cursor.getColumnIndex("type"))))
                        .withInsertedTime(cursor.getLong(cursor.getColumnIndex("inserted_time")))
                        .withExtraData(deserializeExtraData(cursor.getString(cursor.getColumnIndex("extra_data"))));
            }
        } catch (final SQLiteException ex) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferByType FAILED. message={0}", ex.getMessage(), ex);
            return null;
        } catch (final Exception ex) {
            KLog.e(this, "KIWI_SDK", "findSyncBufferByType - Error occurred. message={0}", ex.getMessage(), ex);
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return syncBufferItem;
    }

    /**
     * Writes the type name, the extra data JSON and the current time, so the item's own id and
     * insertedTime are ignored. Returns the new row id as an int, or -1 when SQLiteDatabase.insert
     * reports failure or an exception occurs. A null type throws NullPointerException at name(),
     * which is logged and gives -1.
     */
    public int insertSyncBufferItem(SyncBufferItem syncBufferItem) {

        KLog.d(this, "KIWI_SDK", "insertSyncBufferItem");

        final SQLiteDatabase database = this.databaseHelper.getWritableDatabase();

        int identifier = -1;
        try {
            final ContentValues values = new ContentValues();
            values.put("type", syncBufferItem.getSyncBufferType().name());

            // A null map or a failed serialization stores SQL NULL, which the extra_data column
            // allows.
            values.put("extra_data", serializeExtraData(syncBufferItem.getExtraData()));

            values.put("inserted_time", System.currentTimeMillis());

            identifier = Long.valueOf(database.insert("sync_buffer", null, values)).intValue();
        } catch (final SQLiteException ex) {
            // Deleting the database here discards every stored item, not just the one being
            // inserted.
            KLog.e(this, "KIWI_SDK", "insertSyncBufferItem FAILED. Deleting DB. message={0}", ex.getMessage(), ex);
            this.databaseHelper.deleteDatabase();
        } catch (final Exception ex) {
            KLog.e(this, "KIWI_SDK", "insertSyncBufferItem - Error occurred. message={0}", ex.getMessage(), ex);
        } finally {

            if (database != null && database.isOpen()) {
            }
        }

        return identifier;
    }

    /**
     * Returns null for null JSON or JSON Jackson cannot parse, so readers get null extra data
     * instead of an exception.
     */
    private Map<String, String> deserializeExtraData(final String json) {
        Map<String, String> extraData = null;

        if (json != null) {
            try {
                extraData = this.jsonMapper.readValue(json, extraDataType);
            } catch (Exception ex) {
                KLog.e(this, "KIWI_SDK", "Error reading extraData! message={0}", ex.getMessage(), ex);
                extraData = null;
            }
        }
        return extraData;
    }

    /**
     * Returns null for a null map or when serialization throws.
     */
    private String serializeExtraData(final Map<String, String> touchPoint) {
        String touchPointJson = null;
        if (touchPoint != null) {
            try {
                touchPointJson = this.jsonMapper.writeValueAsString(touchPoint);
            } catch (final Exception ex) {
                KLog.e(this, "KIWI_SDK", "Error reading extraData! message={0}", ex.getMessage(), ex);
            }
        }
        return touchPointJson;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getPreference(final String key) {
        return this.preferences.getString(key, null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so the
     * next getPreference call sees the value immediately.
     */
    public void setPreference(final String key, final String value) {
        this.preferences.edit().putString(key, value).apply();
    }

}
