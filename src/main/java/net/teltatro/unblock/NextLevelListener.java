package net.teltatro.unblock;

import android.view.View;

final class NextLevelListener implements View.OnClickListener {
	private FinishDialog dialog;

	NextLevelListener(FinishDialog finishDialog) {
		dialog = finishDialog;
	}

	@Override
	public final void onClick(View v) {
		// Ignored in mode 2. On the grade's last level the button reads cancel and only closes
		// the dialog.
		if (dialog.game.boardView.getMode() == 2) {
			return;
		}
		if (dialog.game.level < dialog.game.levelCounts[dialog.game.grade]) {
			dialog.game.game.loadLevel(dialog.game.grade, ++dialog.game.level);
			dialog.game.levelText.setText(dialog.game.level + "/"
					+ dialog.game.levelCounts[dialog.game.grade]);
			dialog.game.stepsText.setText("0");
		}
		dialog.dismiss();
	}
}
