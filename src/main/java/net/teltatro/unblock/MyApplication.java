package net.teltatro.unblock;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * The application: remembers in preferences whether the player went to rate the app.
 */
public class MyApplication extends Application {

	final void markRated() {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("rated", true).commit();
	}

	final boolean isRated() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rated", false);
	}
}
