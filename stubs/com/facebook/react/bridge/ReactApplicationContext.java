// Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge), written from this project's callers.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Context as the modules see it. It keeps the lifecycle and activity listeners and the
 * current activity; the host sets the activity and fires the lifecycle and activity results to the
 * listeners. Events that modules emit to JS are kept in order and handed to the host's emitter, if
 * one is set.
 */
public class ReactApplicationContext extends ContextWrapper {
    private static final String TAG = "ReactApplicationContext";

    /** One event a module emitted to JS. */
    public static final class EmittedEvent {
        public final String name;
        public final Object data;

        EmittedEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " " + data;
        }
    }

    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<EmittedEvent> emittedEvents = Collections.synchronizedList(new ArrayList<EmittedEvent>());
    /**
     * Held strongly here; React Native's context holds the activity through a weak reference.
     */
    private volatile Activity currentActivity;
    private volatile DeviceEventManagerModule.RCTDeviceEventEmitter hostEmitter;

    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter = new DeviceEventManagerModule.RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
            Log.i(TAG, "event " + eventName + ": " + data);
            emittedEvents.add(new EmittedEvent(eventName, data));
            DeviceEventManagerModule.RCTDeviceEventEmitter listener = hostEmitter;
            if (listener != null) {
                listener.emit(eventName, data);
            }
        }
    };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // A listener added after a resume is not told of it; React Native's context calls its
        // onHostResume at once.
        lifecycleEventListeners.add(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    /** Only the device event emitter is a JS module here. */
    public <T> T getJSModule(Class<T> jsInterface) {
        // Other interfaces throw here; React Native hands back a proxy for any JS module
        // interface.
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        return jsInterface.cast(emitter);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    // Host side.

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** Sets the current activity and tells each lifecycle listener the host resumed. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    /** Tells each lifecycle listener the host is gone, and drops the current activity. */
    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** Each event emitted from now on is also handed to the given emitter (null for none). */
    public void setEventEmitter(DeviceEventManagerModule.RCTDeviceEventEmitter listener) {
        hostEmitter = listener;
    }

    /** The events emitted so far, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        synchronized (emittedEvents) {
            return new ArrayList<>(emittedEvents);
        }
    }
}
