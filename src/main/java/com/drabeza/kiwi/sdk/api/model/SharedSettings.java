package com.drabeza.kiwi.sdk.api.model;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.HashMap;

import app.billing.UserProfileManager;

/**
 * Data structure used to handle reading and storing Shared Settings in the Kiwi SDK
 */
@Keep
@KeepClassMemberNames
public class SharedSettings extends HashMap<String, String> implements Serializable {
	/**
	 * The context and namespace are transient, so a deserialized instance has neither. Set both
	 * again before calling saveInBackground.
	 */
	private static final long serialVersionUID = 3654150205218227303L;

	private transient Context context;
	private transient String namespace;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * Saves these shared settings under the current namespace in background.
	 */
	public void saveInBackground() {
		// Passes this live map, so entries added afterwards may also be sent.
		UserProfileManager.getInstance(context).postSharedSettings(this, namespace);
	}
}
