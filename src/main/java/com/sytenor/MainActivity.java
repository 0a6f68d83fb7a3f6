/*
 * Serves as the launch activity: on creation it configures the Kochava tracker with the app id
 * from string resources, and its splash screen is an empty layout shown in portrait.
 */
package com.sytenor;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.kochava.base.Tracker;
import com.reactnativenavigation.controllers.SplashActivity;

public class MainActivity extends SplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tracker.Configuration kochavaConfig = new Tracker.Configuration(getApplicationContext())
			.setAppGuid(getApplicationContext().getString(R.string.kochava_app_id))
			.setLogLevel(3);

		Tracker.configure(kochavaConfig);
	}

	@Override
	public LinearLayout createSplashLayout() {
		// Locks the activity to portrait before the splash layout is returned.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		LinearLayout layout = new LinearLayout(this);
		return layout;
	}

}
