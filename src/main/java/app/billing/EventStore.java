/*
 * Stores events as JSON rows in an SQLite table named event and hands out increasing sequential
 * event ids. The id counter is an AtomicInteger seeded from SharedPreferences and written back
 * after each increment. insertEvent puts an event's sequential id in the time column and
 * wall-clock milliseconds in inserted_time. findEvents reads rows in time order, cleanUpEvents
 * deletes by sequential id and cleanUpOldEvents by insertion age. createSchema and upgradeSchema
 * are static and take the database directly, so they can run without an instance.
 */
package app.billing;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class EventStore {

    private LocalDatabaseHelper database;
    private SharedPreferences preferences;
    private final ObjectMapper jsonMapper;
    private final AtomicInteger sequenceCounter;

    public EventStore(Context context) {
        this.database = LocalDatabaseHelper.getInstance(context);
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
        // A stored 0 also counts as absent, so 0 is rewritten both on first run and while no id
        // has been issued yet.
        if (!hasSequentialEventId()) {
            resetSequentialEventId();
        }
        // Must follow the reset above so the counter starts from the persisted value; for example,
        // after a restart with 41 stored, the next id is 42.
        this.sequenceCounter = new AtomicInteger(loadSequentialEventId());
        jsonMapper = new ObjectMapper();
        // Unknown JSON fields are ignored when rows are read back, and null fields are left out of
        // the JSON that insertEvent writes.
        jsonMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    }

    private void resetSequentialEventId() {
        saveSequentialEventId(0);
    }

    private void saveSequentialEventId(int sequential) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sequential_event_id", sequential);
        editor.apply();
    }

    public boolean hasSequentialEventId() {
        return preferences.getInt("sequential_event_id", 0) != 0;
    }

    private int loadSequentialEventId() {
        return preferences.getInt("sequential_event_id", 0);
    }

    public static void createSchema(SQLiteDatabase db) {
        KLog.d(EventStore.class, "KIWI_SDK", "Creating database...");
        db.execSQL("CREATE TABLE " + "event" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "data" + " STRING NOT NULL," +
                "time" + " INTEGER NOT NULL," +
                "inserted_time" + " INTEGER NOT NULL" + ");");
        KLog.d(EventStore.class, "KIWI_SDK", "Database created.");
    }

    public static void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        KLog.d(EventStore.class, "KIWI_SDK", "Upgrading database...");
        // Runs for upgrades from version 0 or 1. The column is added with default 1, then every
        // existing row gets the upgrade time in milliseconds, so cleanUpOldEvents treats those
        // rows as inserted at the upgrade rather than at 1.
        if (oldVersion <= 1 && newVersion > oldVersion) {
            KLog.d(EventStore.class, "KIWI_SDK", "Adding column INSERTED_TIME...");
            db.execSQL("ALTER TABLE " + "event" + " ADD COLUMN "
                    + "inserted_time" + " INTEGER DEFAULT 1 NOT NULL;");
            db.execSQL("UPDATE event SET inserted_time = " + System.currentTimeMillis() + ";");
            KLog.d(EventStore.class, "KIWI_SDK", "Column INSERTED_TIME added.");
        }
        KLog.d(EventStore.class, "KIWI_SDK", "Database upgraded.");
    }

    /**
     * synchronized keeps the increment and the save together, so preferences are written in id
     * order; otherwise one thread could store 42 after another had stored 43.
     */
    public synchronized int nextSequentialEventId() {
        int sequential = sequenceCounter.incrementAndGet();
        saveSequentialEventId(sequential);
        return sequential;
    }

    /**
     * ORDER BY time only picks the limit rows with the lowest sequential ids; the returned TreeSet
     * orders them by EventRecord2's own comparison and drops entries that compare equal.
     */
    public SortedSet<EventRecord2> findEvents(int limit) {
        KLog.d(this, "KIWI_SDK", "findEvents");
        Cursor cursor = null;
        SortedSet<EventRecord2> eventSet = new TreeSet<>();
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            cursor = db.rawQuery("SELECT " + "data" + " FROM "
                    + "event"
                    + " ORDER BY " + "time" + " ASC LIMIT ?",
                    new String[]{String.valueOf(limit)});
            if (cursor.moveToFirst()) {
                do {
                    String json = cursor.getString(cursor.getColumnIndex("data"));
                    EventRecord2 event = jsonMapper.readValue(json, EventRecord2.class);
                    eventSet.add(event);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            // database errors yield null, other errors the events read so far
            KLog.e(this, "KIWI_SDK", "findEvents FAILED.");
            return null;
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "findEvents - Error occurred. message=" + e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return eventSet;
    }

    /**
     * Deletes rows whose time column, the sequential id, is at most the argument; for example, 10
     * deletes ids 1 through 10. Returns the deleted count, or 0 on a caught error, and an
     * SQLiteException also deletes the whole database through the helper. A null argument builds
     * "time <= null", which matches no rows.
     */
    public int cleanUpEvents(Integer highestSequentialEventId) {
        KLog.d(this, "KIWI_SDK", "cleanUpEvents");
        int result = 0;
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            result = db.delete("event",
                    "time" + " <= " + highestSequentialEventId, null);
        } catch (SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "cleanUpEvents FAILED. Deleting DB.", e);
            database.deleteDatabase();
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "cleanUpEvents - Error occurred. message={0}", e.getMessage(), e);
        } finally {
            if (db != null && db.isOpen()) {
            }
        }
        return result;
    }

    /**
     * The cutoff is in epoch milliseconds, as insertEvent writes them; now minus 86,400,000
     * removes rows inserted more than a day ago. Returns the deleted count, or 0 when an error is
     * caught.
     */
    public int cleanUpOldEvents(long insertedTimeBefore) {
        KLog.d(this, "KIWI_SDK", "cleanUpOldEvents");
        int result = 0;
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            result = db.delete("event",
                    "inserted_time" + " < " + insertedTimeBefore, null);
        } catch (SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "cleanUpOldEvents FAILED. Deleting DB.", e);
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "cleanUpOldEvents - Error occurred. message={0}", e.getMessage(), e);
        } finally {
            if (db != null && db.isOpen()) {
            }
        }
        return result;
    }

    /**
     * The event's sequential id should be set before this call, because it fills the time column
     * that findEvents and cleanUpEvents rely on. Returns false on any caught error, and an
     * SQLiteException also deletes the database.
     */
    public boolean insertEvent(EventRecord2 event) {
        KLog.d(this, "KIWI_SDK", "insertEvent");
        boolean result = true;
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("data", jsonMapper.writeValueAsString(event));
            values.put("time", event.getSequentialEventId());
            values.put("inserted_time", System.currentTimeMillis());
            db.insert("event", null, values);
        } catch (SQLiteException e) {
            KLog.e(this, "KIWI_SDK", "insertEvent FAILED. Deleting DB.", e);
            database.deleteDatabase();
            result = false;
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "insertEvent - Error occurred. message={0}", e.getMessage(), e);
            result = false;
        } finally {
            if (db != null && db.isOpen()) {
            }
        }
        return result;
    }
}
