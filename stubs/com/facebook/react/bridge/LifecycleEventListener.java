// Stand-in for React Native's LifecycleEventListener (com.facebook.react.bridge).
package com.facebook.react.bridge;

/**
 * Told by {@link ReactApplicationContext} when the host activity resumes, pauses or is destroyed.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
