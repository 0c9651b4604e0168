package net.teltatro.unblock;

import android.view.View;

final class StepChangeListener implements View.OnClickListener {
	private StepConfirmDialog dialog;
	private final int step;
	
	StepChangeListener(StepConfirmDialog d, int s) {
		dialog = d;
		step = s;
	}
	
	// Step 1 goes back one level, any other step goes on to the next one.
	@Override
	public final void onClick(View v) {
		// The level is changed before loadLevel reads it, so the loaded level and the label both
		// show the new value. Either way the steps counter on screen is reset to 0.
		if(step == 1) {
			dialog.game.juggleSound(3);
			dialog.game.game.loadLevel(dialog.game.grade, --dialog.game.level);
			dialog.game.levelText.setText(dialog.game.level + "/"
					+ dialog.game.levelCounts[dialog.game.grade]);
			dialog.game.stepsText.setText("0");
		}
		else {
			dialog.game.juggleSound(3);
			dialog.game.game.loadLevel(dialog.game.grade, ++dialog.game.level); 
			dialog.game.levelText.setText(dialog.game.level + "/"
					+ dialog.game.levelCounts[dialog.game.grade]);
			dialog.game.stepsText.setText("0");
		}
		// The dialog is closed only after the level and labels have been updated.
		dialog.dismiss();
	}
}
