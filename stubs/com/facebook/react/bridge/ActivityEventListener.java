// Stand-in for React Native's ActivityEventListener (com.facebook.react.bridge).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Told by {@link ReactApplicationContext} of results that come back to the current activity.
 */
public interface ActivityEventListener {
    /**
     * React Native's interface also has onNewIntent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
