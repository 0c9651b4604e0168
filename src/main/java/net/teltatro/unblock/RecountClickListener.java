package net.teltatro.unblock;

import android.view.View;

final class RecountClickListener implements View.OnClickListener {
	private GameActivity activity;

	RecountClickListener(GameActivity main) {
		activity = main;
	}

	@Override
	public final void onClick(View arg0) {
		// Ignored in mode 2; otherwise the view's undoLastMove handles the click.
		if (activity.boardView.getMode() == 2) {
			return;
		}
		activity.boardView.undoLastMove();
	}
}
