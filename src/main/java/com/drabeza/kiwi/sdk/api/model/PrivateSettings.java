package com.drabeza.kiwi.sdk.api.model;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.HashMap;

import app.billing.UserProfileManager;

/**
 * Data structure used to handle reading and storing Private Settings in the Kiwi SDK
 */
@Keep
@KeepClassMemberNames
public class PrivateSettings extends HashMap<String, String> implements Serializable {
	private static final long serialVersionUID = 3654150205218227303L;

	/**
	 * The context and namespace are transient, so a deserialized instance has neither. Call
	 * setContext and setNamespace again before calling saveInBackground.
	 */
	private transient Context context;
	private transient String namespace;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * Saves these private settings under the current namespace in background.
	 */
	public void saveInBackground() {
		// Passes this map itself rather than a snapshot. Both context and namespace must be set
		// before this call.
		UserProfileManager.getInstance(context).postPrivateSettings(this, namespace);
	}
}
