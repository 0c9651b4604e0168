package net.teltatro.unblock;

import android.view.View;

final class RedoClickListener implements View.OnClickListener {
	private GameActivity activity;

	RedoClickListener(GameActivity main) {
		activity = main;
	}

	@Override
	public final void onClick(View arg0) {
		if (activity.boardView.getMode() == 2) {
			return;
		}
		// The last level of a grade has no next level. Once moves have been made,
		// StepConfirmDialog with flag 2 takes over.
		if (activity.level < activity.levelCounts[activity.grade]) {
			if (activity.game.moves.size() > 0) {
				// 直接在此调弹出框 
				StepConfirmDialog dialog = new StepConfirmDialog(activity, activity, 2);
				dialog.show();
			} else {
				activity.juggleSound(3);
				// Pre-increment, so the new level is both loaded and shown.
				activity.game.loadLevel(activity.grade, ++activity.level);
				activity.levelText.setText(activity.level + "/" + activity.levelCounts[activity.grade]);
				activity.stepsText.setText("0");
				activity.bestStepsText.setText(activity.getString(R.string.myBest) + (activity.game.getBestMoves() > 0 ? activity.game.getBestMoves() : "--"));
			}
		}
	}
}
