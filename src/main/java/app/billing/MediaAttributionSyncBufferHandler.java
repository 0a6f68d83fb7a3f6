package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reports stored media attributions one by one. Each successful item is removed from both the
 * in-memory set and the store.
 */
public class MediaAttributionSyncBufferHandler implements SyncTask {

	private MediaAttributionTracker mediaAttributionReporter;
	
	private MediaAttributionStorage mediaAttributionDao;

	@Override
	public void initialize(Context context) {
		this.mediaAttributionReporter = MediaAttributionTracker.getInstance(context);
		this.mediaAttributionDao = new MediaAttributionStorage(context);
	}

    /**
     * Report any pending mediaAttributions to the server. Return true if no pending items
     * remain, false if any item had error.
     *
     * @param extraData extra data for sync
     * @return true for success (all items reported). False for failure (could not report at least 1 item)
     */
    @Override
	public boolean sync(Map<String, String> extraData) {
		KLog.d(this, "KIWI_SDK", "About to check for media attributions to report to server");

		Set<MediaAttributionItem> mediaAttributionItems = mediaAttributionDao.getItems();
		// Requires getItems to return a non-null set.
		if (!mediaAttributionItems.isEmpty()) {
			KLog.i(this, "KIWI_SDK", "About to report " + mediaAttributionItems.size() + " media attributions to server");
			for (Iterator<MediaAttributionItem> iterator = mediaAttributionItems.iterator(); iterator.hasNext();) {
				MediaAttributionItem mediaAttributionItem = iterator.next();
				KLog.d(this, "KIWI_SDK", "About to report " + mediaAttributionItem);
				boolean success = mediaAttributionReporter.reportMediaAttribution(mediaAttributionItem);
				if (success) {
					KLog.d(this, "KIWI_SDK", "Reported mediaAttributionItem with id = {0} successfully. Removing it from the attribution list", mediaAttributionItem.getId());
					// Removing through the iterator keeps the loop valid and leaves only failed
					// items in the set.
					iterator.remove();
					mediaAttributionDao.removeItem(mediaAttributionItem);
				} else {
					KLog.e(this, "KIWI_SDK", "Could not report mediaAttributionItem {0}. Will retry later", mediaAttributionItem);
				}
			}
		}
		// True when the set was empty from the start or when every item was reported. For example,
		// 3 items with 1 failure leave one item and return false.
		return mediaAttributionItems.isEmpty();
	}
}
