package net.teltatro.unblock;

import android.view.View;

final class NextLevelClickListener implements View.OnClickListener {
	private GameActivity activity;

	NextLevelClickListener(GameActivity main) {
		activity = main;
	}

	@Override
	public final void onClick(View v) {
		if (activity.boardView.getMode() == 2) {
			return;
		}
		// The last level of a grade has no next level. Once moves have been made,
		// LevelChangeConfirmDialog with flag 2 takes over.
		if (activity.level < activity.levelCounts[activity.grade]) {
			if (activity.game.moves.size() > 0) {
				// 直接在此调弹出框 
				LevelChangeConfirmDialog dialog = new LevelChangeConfirmDialog(activity, activity, 2);
				dialog.show();
			} else {
				activity.playSound(3);
				// Pre-increment, so the new level is both loaded and shown.
				activity.game.loadLevel(activity.grade, ++activity.level);
				activity.levelText.setText(activity.level + "/" + activity.levelCounts[activity.grade]);
				activity.stepsText.setText("0");
				activity.bestStepsText.setText(activity.getString(R.string.myBest) + (activity.game.getBestMoves() > 0 ? activity.game.getBestMoves() : "--"));
			}
		}
	}
}
