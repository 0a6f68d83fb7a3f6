package app.billing;

import android.content.Context;

import java.util.Map;

/**
 * Contract for sync jobs: call initialize with a Context first, then sync, which returns a
 * boolean.
 */
public interface SyncTask {

	void initialize(Context context);
	
	boolean sync(Map<String, String> metaInfo);

}
