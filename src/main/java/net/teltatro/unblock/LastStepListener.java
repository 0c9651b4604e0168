package net.teltatro.unblock;

import android.view.View;

final class LastStepListener implements View.OnClickListener {
	private DemoActivity activity;

	LastStepListener(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public final void onClick(View v) {
		// Resets the board and replays every move, which leaves it at the end.
		activity.game.replayAll();
	}
}
