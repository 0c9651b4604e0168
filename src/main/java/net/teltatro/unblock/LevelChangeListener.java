/*
 * Yes-button handler for LevelChangeConfirmDialog that moves the activity's level back one when
 * direction is 1 and forward one otherwise. It then reloads that level, resets the level and step
 * labels, and dismisses the dialog.
 */
package net.teltatro.unblock;

import android.view.View;

final class LevelChangeListener implements View.OnClickListener {
	private LevelChangeConfirmDialog dialog;
	private final int direction;
	
	LevelChangeListener(LevelChangeConfirmDialog d, int s) {
		dialog = d;
		direction = s;
	}
	
	// Direction 1 goes back one level, any other direction goes on to the next one.
	@Override
	public final void onClick(View v) {
		if(direction == 1) {
			dialog.game.playSound(3);
			// The pre-decrement updates the stored level before loadLevel reads it, so from level
			// 5 both the load and the label use 4.
			dialog.game.game.loadLevel(dialog.game.grade, --dialog.game.level);
			dialog.game.levelText.setText(dialog.game.level + "/"
					+ dialog.game.levelCounts[dialog.game.grade]);
			dialog.game.stepsText.setText("0");
		}
		else {
			dialog.game.playSound(3);
			dialog.game.game.loadLevel(dialog.game.grade, ++dialog.game.level); 
			dialog.game.levelText.setText(dialog.game.level + "/"
					+ dialog.game.levelCounts[dialog.game.grade]);
			dialog.game.stepsText.setText("0");
		}
		dialog.dismiss();
	}
}
