package net.teltatro.unblock;

import android.view.View;

final class PlayListener implements View.OnClickListener {
	private DemoActivity activity;

	PlayListener(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public final void onClick(View v) {
		// Toggles the replay; stopping it sends message 8, which brings the play state back.
		activity.game.toggleReplay();
		if (activity.boardView.getReplayState() == 1) {
			DemoActivity.showPauseState(activity);
		}
	}
}
