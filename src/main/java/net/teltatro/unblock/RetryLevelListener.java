/*
 * Click listener that reloads the current grade and level, resets the step text to 0 and closes
 * the finish dialog.
 */
package net.teltatro.unblock;

import android.view.View;

final class RetryLevelListener implements View.OnClickListener {
	private FinishDialog dialog;

	RetryLevelListener(FinishDialog finishDialog) {
		dialog = finishDialog;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing while the board view's mode is 2.
		if (dialog.game.boardView.getMode() == 2) {
			return;
		}

		dialog.game.game.loadLevel(dialog.game.grade, dialog.game.level);
		dialog.game.stepsText.setText("0");
		dialog.dismiss();
	}
}
