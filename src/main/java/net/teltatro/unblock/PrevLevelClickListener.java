package net.teltatro.unblock;

import android.view.View;

final class PrevLevelClickListener implements View.OnClickListener {
	private GameActivity activity;

	PrevLevelClickListener(GameActivity main) {
		activity = main;
	}

	@Override
	public final void onClick(View v) {
		// The button does nothing in mode 2.
		if (activity.boardView.getMode() == 2) {
			return;
		}
		// Level numbers start at 1, so level 1 has no previous level. Once moves have been made,
		// LevelChangeConfirmDialog with flag 1 takes over.
		if (activity.level > 1) {
			if (activity.game.moves.size() > 0) {
				// 直接在此调弹出框 
				LevelChangeConfirmDialog dialog = new LevelChangeConfirmDialog(activity, activity, 1);
				dialog.show();
			} else {
				activity.playSound(3);
				// Pre-decrement, so the new level is both loaded and shown.
				activity.game.loadLevel(activity.grade, --activity.level);
				activity.levelText.setText(activity.level + "/" + activity.levelCounts[activity.grade]);
				activity.stepsText.setText("0");
				// A best of 0 or less shows "--".
				activity.bestStepsText.setText(activity.getString(R.string.myBest) + (activity.game.getBestMoves() > 0 ? activity.game.getBestMoves() : "--"));
			}
		}
	}
}
