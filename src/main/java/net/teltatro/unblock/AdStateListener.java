package net.teltatro.unblock;

import com.guohead.sdk.GuoheAdStateListener;

final class AdStateListener implements GuoheAdStateListener {
	/**
	 * Stored but never read, hence the unused-warning suppression.
	 */
	@SuppressWarnings("unused")
	private GameActivity activity;

	AdStateListener(GameActivity main) {
		activity = main;
	}
}
