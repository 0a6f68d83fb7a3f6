// Stand-in for React Native's BaseActivityEventListener (com.facebook.react.bridge).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * An {@link ActivityEventListener} that ignores every result; subclasses override what they need.
 */
public class BaseActivityEventListener implements ActivityEventListener {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
