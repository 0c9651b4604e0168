/*
 * Implements the ad state listener interface, keeping the given activity and declaring no
 * callbacks of its own.
 */
package net.teltatro.unblock;

import android.app.Activity;

import com.guohead.sdk.GuoheAdStateListener;

final class AdStateListener implements GuoheAdStateListener {
	@SuppressWarnings("unused")
	private Activity activity;

	AdStateListener(Activity main) {
		activity = main;
	}
}
