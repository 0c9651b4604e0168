/*
 * Click listener that asks the board view to undo the last move, but does nothing while the
 * board's mode is 2.
 */
package net.teltatro.unblock;

import android.view.View;

final class UndoClickListener implements View.OnClickListener {
	private GameActivity activity;

	UndoClickListener(GameActivity main) {
		activity = main;
	}

	@Override
	public final void onClick(View v) {
		if (activity.boardView.getMode() == 2) {
			return;
		}
		activity.boardView.undoLastMove();
	}
}
