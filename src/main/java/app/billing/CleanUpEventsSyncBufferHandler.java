/*
 * Runs EventTracker.cleanOldEvents as a sync task and logs any exception instead of propagating
 * it. It always returns false, so SyncScheduler.processItem never deletes this buffer item after a
 * run.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;

public class CleanUpEventsSyncBufferHandler implements SyncTask {

	private EventTracker eventStore;
	
	@Override
	public void initialize(Context context) {
		this.eventStore = EventTracker.getInstance(context);
	}
	
	@Override
	public boolean sync(Map<String, String> extraData) {
		KLog.d(this, "KIWI_SDK", "Cleaning old events...");
		
		try {
			eventStore.cleanOldEvents();
			KLog.d(this, "KIWI_SDK", "Events clean up done.");
		} catch (Exception e) {
			KLog.e(this, "KIWI_SDK", "Error cleaning up events! message={0}", e.getMessage(), e);
		}
		
		return false;
	}
	
}
