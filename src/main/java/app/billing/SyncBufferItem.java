/*
 * Holds one buffered sync request: its row id, its type, a map of string extra data and its
 * insertion time, filled through chained with-setters that return the same instance. Ordering uses
 * only the type's priority. Equality and hashing use only the type, so a HashSet of these keeps at
 * most one item per type.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;
import java.util.Map;

@KeepClassMemberNames
@KeepGettersSetters
public class SyncBufferItem implements Serializable, Comparable<SyncBufferItem> {

    private static final long serialVersionUID = -4802157184619360103L;

    private Integer id;
    private SyncBufferType syncBufferType;
    /**
     * Stored by SyncBufferStore as JSON text in the extra_data column.
     */
    private Map<String, String> extraData;
    /**
     * Epoch milliseconds read back from the row; SyncBufferStore ignores this value on insert and
     * stamps the current time instead.
     */
    private Long insertedTime;

    public Integer getId() {
        return id;
    }

    public SyncBufferType getSyncBufferType() {
        return syncBufferType;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public Long getInsertedTime() {
        return insertedTime;
    }

    public SyncBufferItem withId(Integer id) {
        this.id = id;
        return this;
    }

    public SyncBufferItem withSyncBufferType(SyncBufferType syncBufferType) {
        this.syncBufferType = syncBufferType;
        return this;
    }

    public SyncBufferItem withExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
        return this;
    }

    public SyncBufferItem withInsertedTime(Long insertedTime) {
        this.insertedTime = insertedTime;
        return this;
    }

    /**
     * A null argument sorts below this item, and a null type or null priority on this item sorts
     * it first. Example: INSTALL (priority 1) compares below SEND_EVENTS (priority 2), while
     * SEND_PROFILE and SEND_TAGS both have priority 3 and compare as 0 although their types
     * differ.
     */
    @Override
    public int compareTo(SyncBufferItem another) {
        if (another == null) {
            return 1;
        }
        if (this.syncBufferType == null) {
            return -1;
        }
        if (another.syncBufferType == null) {
            return 1;
        }
        if (this.syncBufferType.getPriority() == null) {
            return -1;
        }
        if (another.syncBufferType.getPriority() == null) {
            return 1;
        }
        return this.syncBufferType.getPriority().compareTo(another.syncBufferType.getPriority());
    }

    /**
     * Items with different ids, extra data or times are equal whenever their types are the same
     * constant; enum constants can be compared by identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof SyncBufferItem)) return false;
        SyncBufferItem that = (SyncBufferItem) o;
        return this.syncBufferType == that.syncBufferType;
    }

    @Override
    public int hashCode() {
        // Depends only on the type, matching equals; a null type hashes to 0.
        int result = syncBufferType != null ? syncBufferType.hashCode() : 0;

        return result;
    }

    @Override
    public String toString() {
        return "SyncBufferItem{" +
                "id=" + id +
                ", syncBufferType=" + syncBufferType +
                ", extraData=" + extraData +
                ", insertedTime=" + insertedTime +
                '}';
    }
}
