package net.teltatro.unblock;

import android.view.View;

final class PrepareMoveListener implements View.OnClickListener {
	private DemoActivity activity;

	PrepareMoveListener(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public final void onClick(View v) {
		// Back to the level's start layout; the move list is kept in mode 1.
		activity.game.resetToStart();
		activity.stepsView.setText("0");
	}
}
